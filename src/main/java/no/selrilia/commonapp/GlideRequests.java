package no.selrilia.commonapp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The request manager GlideApp hands out; Glide builds it through the factory of
 * GeneratedAppGlideModuleImpl.
 */
public class GlideRequests extends RequestManager {
  /**
   * This signature has to fit RequestManagerFactory, because GeneratedAppGlideModuleImpl supplies
   * GlideRequests::new as one.
   */
  public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }
}
