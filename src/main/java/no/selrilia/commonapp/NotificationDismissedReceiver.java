/*
 * Broadcast receiver whose onReceive has an empty body, so every delivered intent has no effect.
 */
package no.selrilia.commonapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationDismissedReceiver extends BroadcastReceiver {

    public static final String TAG = "NotificationDismissedReceiver";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes an unused marker argument and delegates to the private constructor; the static
         * Companion field is built through it.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
