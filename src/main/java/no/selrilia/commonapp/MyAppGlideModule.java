/*
 * Extends Glide's AppGlideModule with no overrides, so every base default applies.
 */
package no.selrilia.commonapp;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
