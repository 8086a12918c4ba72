/*
 * Tests the settings screens under Robolectric, reached from the main screen or opened directly.
 * Helpers take the settings intent the main activity started, find the fragment shown in the
 * settings container and tap a preference row by key. Most tests run with SDK_INT at 35, where the
 * push item opens the system notification settings. Others lower SDK_INT to 25, where it opens
 * SettingsPushCategoriesFragment in place. One test runs the backend stub, seeds topics through a
 * separate Room connection and waits for a toggled topic to reach the database and the stub.
 */
package no.selrilia.commonapp

import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import androidx.preference.PreferenceManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import kotlinx.coroutines.runBlocking
import no.selrilia.commonapp.topic.Topic
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.CnpBackend

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Tests set the static SDK_INT to 25 for the pre-Oreo path. After each test it is set back to
     * 35 so the change does not carry into the next test.
     */
    @After
    fun restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    }

    /**
     * Each call takes one started intent from the main activity, checks that it targets
     * SettingsActivity and builds that activity with it.
     */
    private fun settingsFrom(main: MainActivity): ActivityController<SettingsActivity> {
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
    }

    /**
     * The cast fails unless the settings container holds a preference fragment.
     */
    private fun shown(activity: SettingsActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_settings) as PreferenceFragmentCompat

    private fun items(group: PreferenceGroup) = (0 until group.preferenceCount).map { group.getPreference(it) }

    /** Taps a preference's row in the list the fragment shows. */
    private fun tap(fragment: PreferenceFragmentCompat, key: String) {
        val list = fragment.listView
        // first throws if no row has the key. The scroll binds the row's view holder, and the
        // looper runs to lay it out before the click. It runs again afterwards for work the click
        // posts.
        val position = (0 until list.adapter!!.itemCount).first {
            (list.adapter as androidx.preference.PreferenceGroupAdapter).getItem(it)?.key == key
        }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openSettings() = Robolectric.buildActivity(SettingsActivity::class.java).setup()

    @Test
    fun theFirstRunSnackbarAndTheBarOpenTheSettings() {
        dismissEarlierSnackbars()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The snackbar action is the first way into settings. settingsFrom takes its intent, so
        // the bar tap below is checked on its own.
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        settingsFrom(main)

        main.findViewById<View>(R.id.action_settings).performClick()
        val settings = shown(settingsFrom(main).get())

        val screen = items(settings.preferenceScreen)
        // The screen has three top-level items. The third is a group that holds only the licences
        // item.
        assertEquals(listOf("Nyhetsvarsel", app.getString(R.string.pref_push_title), "Diverse"), screen.map { it.title.toString() })
        assertEquals(listOf(app.getString(R.string.pref_thirdparylicences_title)), items(screen[2] as PreferenceGroup).map { it.title.toString() })
    }

    @Test
    fun thePushItemOpensTheSystemNotificationSettings() {
        val activity = openSettings().get()

        // With SDK_INT at 35, the push item opens the app's system notification settings for a
        // result, naming the package.
        tap(shown(activity), app.getString(R.string.key_pref_show_push_categories))

        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun theNotificationSettingsOpenFromTheShownScreen() {
        val activity = openSettings().get()

        // The activity's method opens the settings of the "default" channel. The fragment's method
        // of the same name opens the app's notification settings instead.
        activity.launchNotificatinSettingsAndUpdateTopics()
        val channel = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.action)
        assertEquals("default", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID))

        (shown(activity) as SettingsFragment).launchNotificatinSettingsAndUpdateTopics()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun offlineThePushItemOnlyTellsSo() {
        val activity = openSettings().get()
        // Clearing the active network makes the push item only show the no-connection toast.
        // Nothing starts, and the same fragment stays shown.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        tap(shown(activity), app.getString(R.string.key_pref_show_push_categories))

        assertEquals(app.getString(R.string.toast_no_internet_connection), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(shown(activity) is SettingsFragment)
    }

    @Test
    fun theLicencesItemOpensTheLicencesScreenWithItsTitle() {
        val activity = openSettings().get()

        // The licences item starts OssLicensesMenuActivity, which takes its title from the intent.
        tap(shown(activity), app.getString(R.string.key_pref_thirdparylicences))

        val intent = shadowOf(activity).nextStartedActivity
        val licences = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.pref_thirdparylicences_title), licences.title)
    }

    @Test
    fun belowOreoThePushCategoriesAreShownToggledAndSent() {
        val backend = CnpBackend.start(app.getString(R.string.cnp_baseurl))
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(app)
            // The app stores its token in the background, and the stub's subscriptions are looked
            // up by that token later.
            waitUntil { preferences.contains("firebasetoken") }
            val token = preferences.getString("firebasetoken", null)!!
            // Two topics are inserted through a second connection to the same database file:
            // "nyheter" subscribed and "kultur" not.
            readDatabase { database ->
                runBlocking {
                    database.topicDao().insertMany(listOf(Topic("nyheter", true, "Nyheter", "Siste nytt"), Topic("kultur", false, "Kultur", "Konserter")))
                }
            }
            // SDK_INT is lowered before the activity is built, so the push item takes the pre-Oreo
            // path and shows the categories fragment.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
            val controller = openSettings()
            val activity = controller.get()

            tap(shown(activity), app.getString(R.string.key_pref_show_push_categories))

            val categories = shown(activity) as SettingsPushCategoriesFragment
            // The categories fragment is pushed onto the back stack under the name "spcf", which
            // is why back returns to the main settings first.
            assertEquals("spcf", activity.supportFragmentManager.getBackStackEntryAt(0).name)
            val images = categories.findPreference<SwitchPreference>(app.getString(R.string.key_pref_push_download_images))!!
            assertTrue(images.isChecked)
            // Topic switches are added once the topics have loaded in the background, so the test
            // waits for the "kultur" row.
            waitUntil { categories.findPreference<Preference>("kultur") != null }
            val kultur = categories.findPreference<SwitchPreference>("kultur")!!
            assertEquals("Konserter", kultur.summary)
            assertFalse(kultur.isChecked)
            assertTrue(categories.findPreference<SwitchPreference>("nyheter")!!.isChecked)

            // Tapping the switch turns "kultur" on, and the change reaches the database before it
            // reaches the backend.
            tap(categories, "kultur")
            waitUntil { readDatabase { it.topicDao().getAll() }.first { it.id == "kultur" }.subscribe == true }

            // Subscriptions are sent only after the activity pauses. The stub must then hold both
            // topics as subscribed for the token.
            controller.pause()
            waitUntil { backend.subscriptions(token) == mapOf("nyheter" to true, "kultur" to true) }
        } finally {
            // The stub is stopped even when an assertion fails, so it does not outlive the test.
            backend.stop()
        }
    }

    @Test
    fun upAndBackLeaveThePushCategoriesFirstThenTheScreen() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        val activity = openSettings().get()
        tap(shown(activity), app.getString(R.string.key_pref_show_push_categories))
        assertTrue(shown(activity) is SettingsPushCategoriesFragment)

        // The first back pops the categories fragment off the back stack, and the second finishes
        // the activity.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(activity) is SettingsFragment)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        val up = openSettings().get()
        tap(shown(up), app.getString(R.string.key_pref_show_push_categories))
        // The home button acts like back: first it returns to the main settings, then it finishes
        // the activity.
        shadowOf(up).clickMenuItem(android.R.id.home)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(up) is SettingsFragment)
        shadowOf(up).clickMenuItem(android.R.id.home)
        assertTrue(up.isFinishing)
    }
}
