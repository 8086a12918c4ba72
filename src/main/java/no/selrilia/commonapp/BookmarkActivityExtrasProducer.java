/*
 * Supplies CreationExtras for the lazy view model. The wrapped producer's result wins when that
 * producer exists and returns non-null; otherwise the activity's default extras are used.
 */
package no.selrilia.commonapp;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BookmarkActivityExtrasProducer extends Lambda implements Function0 {
    final ComponentActivity activity;

    final Function0 extrasProducer;

    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.extrasProducer;
        CreationExtras extras;
        // The assignment runs only when producer is non-null, so the null producer
        // BookmarkActivity passes goes straight to the default.
        if (producer != null && (extras = (CreationExtras) producer.invoke()) != null) {
            return extras;
        } else {
            return this.activity.getDefaultViewModelCreationExtras();
        }
    }

    public BookmarkActivityExtrasProducer(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }
}
