package no.selrilia.commonapp;

import o1.a_2;

/**
 * Glide module with no overrides, so the library defaults apply.
 */
public final class MyAppGlideModule extends a_2 {
}
