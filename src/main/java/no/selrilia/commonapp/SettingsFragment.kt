/*
 * Builds the settings screen in code, with a push-notification entry and a third-party licences
 * entry. Tapping the push entry first checks isOnline, then calls launchNotifications. On Android
 * O and later, launchNotifications opens the system notification settings for this app through
 * notificationSettingsLauncher. On older versions it shows SettingsPushCategoriesFragment in the
 * R.id.fragment_settings container. The launcher is registered in onCreatePreferences, so it must
 * exist before either launch method runs.
 */
package no.selrilia.commonapp

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Assigned once in onCreatePreferences and shared by launchNotifications and
     * launchNotificatinSettingsAndUpdateTopics; being lateinit, using it before
     * onCreatePreferences throws.
     */
    lateinit var notificationSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is created in code rather than inflated from XML, so every entry comes from
        // addPush.
        preferenceScreen = preferenceManager.createPreferenceScreen(requireContext())
        addPush(preferenceScreen)
        this.notificationSettingsLauncher =
            this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                Log.d(TAG, "Result launchNotificatinSettingsAndUpdateTopics $it")
                it.resultCode
            }
    }

    private fun addPush(screen: PreferenceScreen) {
        val pushPrefs = PreferenceCategory(requireContext())
        pushPrefs.setTitle("Nyhetsvarsel")
        // None of these entries are persisted, so they act as clickable rows and write nothing to
        // SharedPreferences.
        pushPrefs.setPersistent(false)
        screen.addPreference(pushPrefs)

        // A nested screen serves as the clickable row; its click listener returns true, marking
        // the click as handled.
        val androidPushPref = pushPrefs.preferenceManager.createPreferenceScreen(requireContext())
        androidPushPref.setTitle(getString(R.string.pref_push_title))
        androidPushPref.setSummary(getString(R.string.pref_push_sum))
        androidPushPref.setKey(getString(R.string.key_pref_show_push_categories))
        androidPushPref.setPersistent(false)
        androidPushPref.setOnPreferenceClickListener {
            // Without a cellular, Wi-Fi or Ethernet connection no screen is opened; a long toast
            // is shown instead.
            if (isOnline) {
                launchNotifications()
            } else {
                Toast.makeText(
                    androidPushPref.context,
                    getString(R.string.toast_no_internet_connection),
                    Toast.LENGTH_LONG
                ).show()
            }
            true
        }
        screen.addPreference(androidPushPref)

        val diverse = PreferenceCategory(requireContext())
        diverse.setTitle("Diverse")
        diverse.setPersistent(false)
        screen.addPreference(diverse)

        val third = Preference(diverse.context)
        third.setTitle(getString(R.string.pref_thirdparylicences_title))
        third.setKey(getString(R.string.key_pref_thirdparylicences))
        third.setPersistent(false)
        third.setOnPreferenceClickListener {
            // The title is set before starting the activity so the licence list opens with the
            // same text as this row.
            OssLicensesMenuActivity.setActivityTitle(getString(R.string.pref_thirdparylicences_title))
            startActivity(Intent(third.context, OssLicensesMenuActivity::class.java))
            true
        }
        diverse.addPreference(third)
    }

    // From Android O the system notification settings are opened, before that the in-app topic list is shown
    private fun launchNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val settingsIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            // The package extra selects this app's page in the system notification settings.
            settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            notificationSettingsLauncher.launch(settingsIntent)
        } else {
            // Replacing the container and adding to the back stack under "spcf" lets Back return
            // to this screen.
            parentFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_settings, SettingsPushCategoriesFragment(), "spcf")
                .addToBackStack("spcf")
                .commit()
        }
    }

    /**
     * True only when the active network reports a cellular, Wi-Fi or Ethernet transport. With no
     * active network the capabilities are null and the result is false, as for any network with
     * none of those three. The cast throws if the host activity is not a SettingsActivity.
     */
    val isOnline: Boolean
        get() {
            val connectivityManager =
                (activity as SettingsActivity).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
            return false
        }

    /**
     * Launches through the launcher registered in onCreatePreferences, as registration after the
     * fragment is started throws IllegalStateException.
     */
    fun launchNotificatinSettingsAndUpdateTopics() {
        // context is null once the fragment is detached, so both the log line and the extra can
        // carry a null package name.
        Log.d(TAG, "launchNotificatinSettingsAndUpdateTopics packageName: ${context?.packageName}")

        val intent =
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
            }
        notificationSettingsLauncher.launch(intent)
    }

    companion object {
        const val TAG = "SettingsFragment"
    }
}
