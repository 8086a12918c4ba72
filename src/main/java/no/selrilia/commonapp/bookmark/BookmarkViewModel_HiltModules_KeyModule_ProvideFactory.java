/*
 * Exposes the view-model key string through a Provider, using one shared factory instance that its
 * holder class creates lazily.
 */
package no.selrilia.commonapp.bookmark;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BookmarkViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
    private static final class InstanceHolder {
        private static final BookmarkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookmarkViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    @Override
    public String get() {
        return provide();
    }

    public static BookmarkViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // Throws if the module's provide returned null. Here provide returns a constant string, so
        // the check always passes.
        return Preconditions.checkNotNullFromProvides(BookmarkViewModel_HiltModules.KeyModule.provide());
    }
}
