/*
 * A zero-argument function that gives the lazy view model delegate the activity's ViewModelStore.
 * The created view model is kept and looked up in that store.
 */
package no.selrilia.commonapp;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BookmarkActivityStoreProducer extends Lambda implements Function0 {
    final ComponentActivity activity;

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }

    public BookmarkActivityStoreProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
