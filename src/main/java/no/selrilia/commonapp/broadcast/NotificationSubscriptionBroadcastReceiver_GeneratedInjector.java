package no.selrilia.commonapp.broadcast;

/*
 * Injects the receiver's fields; implemented by the generated component.
 */
public interface NotificationSubscriptionBroadcastReceiver_GeneratedInjector {
  /**
   * Sets the receiver's injected fields; called once per receiver instance from the Hilt base
   * class.
   */
  void injectNotificationSubscriptionBroadcastReceiver(
      NotificationSubscriptionBroadcastReceiver broadcastReceiver);
}
