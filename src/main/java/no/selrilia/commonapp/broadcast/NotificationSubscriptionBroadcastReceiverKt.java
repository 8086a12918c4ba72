/*
 * Holds only one private, unused log tag constant in a final class.
 */
package no.selrilia.commonapp.broadcast;

public final class NotificationSubscriptionBroadcastReceiverKt {
    @SuppressWarnings("unused")
    private static final String TAG = "NotifcationSubscriptionBrodcastReceiver";
}
