/*
 * Sends Glide's setup callbacks on to one MyAppGlideModule, which is built in the constructor. It
 * also supplies the request manager factory, so managers built through it are GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import no.selrilia.commonapp.GlideRequests;
import no.selrilia.commonapp.MyAppGlideModule;

/**
 * The class Glide looks up by name for the app's AppGlideModule: it applies MyAppGlideModule and
 * makes Glide hand out GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyAppGlideModule appGlideModule;

  /**
   * The context argument is unused, and each instance wraps its own MyAppGlideModule.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new MyAppGlideModule();
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The constructor reference fits the factory's one method: Glide, lifecycle, tree node and
    // context, in the same order as GlideRequests' constructor.
    return GlideRequests::new;
  }
}
