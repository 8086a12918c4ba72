/*
 * BindsModule binds BookmarkViewModel as a ViewModel, and KeyModule returns the view model's fully
 * qualified class name as a string. Private constructors stop these classes from being
 * instantiated.
 */
package no.selrilia.commonapp.bookmark;

import androidx.lifecycle.ViewModel;

public final class BookmarkViewModel_HiltModules {
    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(BookmarkViewModel viewModel);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            return "no.selrilia.commonapp.bookmark.BookmarkViewModel";
        }
    }

    private BookmarkViewModel_HiltModules() {
    }
}
