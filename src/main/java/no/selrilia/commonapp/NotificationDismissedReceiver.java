package no.selrilia.commonapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

/**
 * Receives the broadcast sent when a notification is dismissed.
 */
public final class NotificationDismissedReceiver extends BroadcastReceiver {

    public static final String TAG = "NotificationDismissedReceiver";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        BaseBundle extras = intent.getExtras();
        // Missing extras or a missing pushId end the call with no effect.
        String string = extras != null ? extras.getString("pushId") : null;
        if (string != null) {
            // The text is built but never logged, so this has no visible effect.
            new StringBuilder().append("onReceive: ").append(string);
        }
    }
}
