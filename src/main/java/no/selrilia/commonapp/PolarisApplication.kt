/*
 * At process start, deletes the default push notification channel and, outside Espresso test runs,
 * enables Firebase Messaging auto-init and stores the current registration token under
 * "firebasetoken", the key MainActivity checks before subscribing to topics. An exception thrown
 * synchronously by either step is logged, and a short toast is shown instead. Test detection runs
 * once, on first use, and is cached in the companion.
 */
package no.selrilia.commonapp

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.widget.Toast

import androidx.preference.PreferenceManager

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

import dagger.hilt.android.HiltAndroidApp

import java.util.concurrent.atomic.AtomicBoolean

@HiltAndroidApp
class PolarisApplication : Hilt_PolarisApplication() {
    override fun onCreate() {
        super.onCreate()
        // Only synchronous failures are caught here; the token listener runs later, outside this
        // try.
        try {
            removeDefaultNotificationChannel()
            firebaseMessaging()
        } catch (e: Exception) {
            Log.wtf(TAG, "Dette hadde jeg ikke trodd", e)
            Toast.makeText(applicationContext, "Beklager dette hadde vi ikke trodd skulle gå an.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun firebaseMessaging() {
        if (!isRunningTest().get()) {
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            // The token arrives asynchronously. On failure nothing is written, so any earlier
            // stored token is kept; without one, MainActivity falls back to its fallback topic
            // list.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@OnCompleteListener
                    }
                    val token: String = task.result
                    PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putString("firebasetoken", token)
                        .apply()
                })
        }
    }

    private fun removeDefaultNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(Context.NOTIFICATION_SERVICE).run {
                (this as NotificationManager)
            }.also {
                // The channel id comes from a string resource; on API levels below 26 this step is
                // skipped.
                it.deleteNotificationChannel(getString(R.string.push_default_channel_id))
            }

        }
    }

    companion object {
        const val TAG = "PolarisApplication"
        private var isRunningTest: AtomicBoolean? = null

        /**
         * Synchronized so that concurrent first calls compute the flag once. It is true only when
         * the Espresso class can be loaded, as in an instrumented test build, and stays cached for
         * the life of the process.
         */
        @Synchronized
        fun isRunningTest() : AtomicBoolean {
            if (isRunningTest == null) {
                var isTest = false
                try {
                    Class.forName("androidx.test.espresso.Espresso")
                    isTest = true
                } catch (e: ClassNotFoundException) {
                }
                isRunningTest =  AtomicBoolean(isTest)
            }
            return isRunningTest!!
        }
    }

}
