/*
 * Base receiver that fills its dependencies through the generated component the first time a
 * broadcast arrives. onReceive calls inject, which checks the volatile flag, then checks again
 * under the lock, so concurrent first broadcasts run the injection only once and later broadcasts
 * skip the lock. A subclass that overrides onReceive must call super, or its fields stay unset.
 */
package no.selrilia.commonapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationSubscriptionBroadcastReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object injectedLock = new Object();

  private final boolean onReceiveBytecodeInjectionMarker = false;

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        // The second check matters because another thread may have finished injecting while this
        // one waited for the lock.
        if (!injected) {
          ((NotificationSubscriptionBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectNotificationSubscriptionBroadcastReceiver(UnsafeCasts.unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}
