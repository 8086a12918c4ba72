/*
 * Forwards system broadcasts about the app's or a notification channel's blocked state to the
 * backend through CnpRepository. onReceive reads the stored device token and dispatches on the
 * intent action to one of two helpers. Each helper starts a repository call on an IO coroutine in
 * a scope owned by the receiver, so onReceive returns without waiting for the network call.
 */
package no.selrilia.commonapp.broadcast

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.selrilia.commonapp.cnp.CnpRepository

@AndroidEntryPoint
class NotificationSubscriptionBroadcastReceiver: Hilt_NotificationSubscriptionBroadcastReceiver() {
    @Inject
    lateinit var repository: CnpRepository

    /**
     * SupervisorJob keeps one failed repository call from cancelling other coroutines launched
     * later in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private fun subcribeUnsubcribePushNotifcation(intent: Intent, deviceToken: String) {
        // A missing extra defaults to false, so the broadcast is treated as unblocked and leads to
        // a resubscribe rather than a deletion.
        val isTurnedOff = intent.getBooleanExtra(NotificationManager.EXTRA_BLOCKED_STATE, false)
        if (isTurnedOff) {
            // If the app is blocked, delete the subscription
            scope.launch(Dispatchers.IO) { repository.unsubscribeAndClear(deviceToken) }
        } else if (!isTurnedOff) {
        // Subscribe the device again
            scope.launch(Dispatchers.IO) { repository.subscribeAgain(deviceToken) }
        }

    }


    /**
     * Only the channel id decides whether any call is made; every non-blank
     * id triggers a full resubscribe of all channels.
     */
    private fun subcribeUnsubcribeTopic(intent: Intent, deviceToken: String) {
        val id: String? = intent.extras?.getString(NotificationManager.EXTRA_NOTIFICATION_CHANNEL_ID)
        id?.let { if(it.isNotBlank()) {
            scope.launch(Dispatchers.IO) { repository.subscribeAgain(deviceToken) } } }
    }


    override fun onReceive(context: Context, intent: Intent) {
        // The generated Hilt base class injects repository in its onReceive, so this call must
        // come before anything that uses repository.
        super.onReceive(context, intent)
        // When no token is stored under this key, the let block below is skipped and the broadcast
        // is ignored.
        val deviceToken = PreferenceManager.getDefaultSharedPreferences(context).getString("firebasetoken", null)

        deviceToken?.let {
            // Actions other than these two match no branch and do nothing.
            when(intent.action) {
                NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED -> {
                    subcribeUnsubcribePushNotifcation(intent, deviceToken)

                }
                NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED -> {
                    subcribeUnsubcribeTopic(intent, deviceToken)

                }
            }

        }
    }
}
