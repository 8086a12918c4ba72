/*
 * A zero-argument function given to the lazy view model delegate. Each call returns the activity's
 * default ViewModelProvider.Factory, so creation uses whatever factory the activity provides.
 */
package no.selrilia.commonapp;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BookmarkActivityFactoryProducer extends Lambda implements Function0 {
    final ComponentActivity activity;

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }

    public BookmarkActivityFactoryProducer(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
