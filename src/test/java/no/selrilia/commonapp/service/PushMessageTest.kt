/*
 * Feeds push data maps to the messaging service and checks the notification it posts: its channel,
 * title, text and style, the intent that opens the article, and the broadcast sent on dismissal.
 * Each delivery clears earlier notifications, builds a fresh service, and reads back the one
 * posted notification, or null if none was posted. The local site server answers image requests,
 * so a picture that loads gives the big-picture style and one that fails falls back to big text.
 * Other tests call the parsing helpers directly, or pass the open intent to MainActivity.
 */
package no.selrilia.commonapp.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.RemoteMessage
import no.selrilia.commonapp.MainActivity
import no.selrilia.commonapp.NotificationDismissedReceiver
import no.selrilia.commonapp.R
import no.selrilia.commonapp.service.NotificationHelperKt.extractArticleId
import no.selrilia.commonapp.view.CustomWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.SiteServer

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = app.getString(R.string.urlToSite)
    private val notifications = app.getSystemService(NotificationManager::class.java)
    private lateinit var server: SiteServer

    @Before
    fun startSite() {
        server = SiteServer.start(site)
    }

    @After
    fun stopSite() {
        server.stop()
    }

    /** Hands a message to the messaging service the way the platform delivers it; gives what that delivery posted. */
    private fun deliver(data: Map<String, String>): Notification? {
        // Clearing first means singleOrNull sees only this delivery, and a null result means
        // nothing was posted.
        notifications.cancelAll()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage("/topics/nyheter", data))
        return shadowOf(notifications).allNotifications.singleOrNull()
    }

    /**
     * The target article:1001 becomes the article URL site + "i/1001"; pushId is used only on the
     * dismissal intent.
     */
    private val message = mapOf(
        "title" to "Ny bro", "body" to "Brua åpner i mai", "imageUrl" to site + "images/w980/1001.png",
        "target" to "article:1001", "topicId" to "nyheter", "pushId" to "push-7")

    @Test
    fun aPushBecomesANotificationThatOpensTheArticle() {
        val notification = deliver(message)!!

        assertEquals("nyheter", notification.channelId)
        assertEquals("Ny bro", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Brua åpner i mai", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The picture loads from the site, so the big-picture style is used.
        assertEquals("android.app.Notification\$BigPictureStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE))
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        // The open intent carries the article URL, plus a push flag that marks where it came from.
        assertEquals(site + "i/1001", open.getStringExtra("url"))
        assertTrue(open.getBooleanExtra("push", false))
        // Dismissing sends a broadcast to NotificationDismissedReceiver carrying the message's
        // pushId.
        val dismiss = shadowOf(notification.deleteIntent)
        assertTrue(dismiss.isBroadcast)
        assertEquals(NotificationDismissedReceiver::class.java.name, dismiss.savedIntent.component!!.className)
        assertEquals("push-7", dismiss.savedIntent.getStringExtra("pushId"))
    }

    @Test
    fun eachNotificationsDismissalCarriesItsOwnPushId() {
        val first = deliver(message)!!
        // Both deliveries share every key except pushId, so each dismissal intent must keep its
        // own value.
        val second = deliver(message + ("pushId" to "push-8"))!!

        assertEquals("push-7", shadowOf(first.deleteIntent).savedIntent.getStringExtra("pushId"))
        assertEquals("push-8", shadowOf(second.deleteIntent).savedIntent.getStringExtra("pushId"))
    }

    @Test
    fun withoutTopicOrImageTheDefaultChannelAndBigTextAreUsed() {
        // With image downloads turned off, no picture is fetched.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.key_pref_push_download_images), false).commit()

        // A blank topicId counts as missing, so the default channel is used.
        val notification = deliver(message + ("topicId" to " "))!!

        assertEquals(app.getString(R.string.push_default_channel_id), notification.channelId)
        assertEquals("android.app.Notification\$BigTextStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    @Test
    fun anImageThatCanNotBeFetchedGivesBigText() {
        // The server has no image 9999, so the fetch fails and big text is used instead.
        val notification = deliver(message + ("imageUrl" to site + "images/w980/9999.png"))!!

        assertEquals("android.app.Notification\$BigTextStyle", notification.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    @Test
    fun aMessageWithoutTitleGetsTheAppsTitle() {
        // A missing title and an empty title both get notificationtitle, a space, and app_name.
        val expected = app.getString(R.string.notificationtitle) + " " + app.getString(R.string.app_name)

        assertEquals(expected, deliver(message - "title")!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(expected, deliver(message + ("title" to ""))!!.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun nothingIsPostedWithPushTurnedOffOrWithoutTarget() {
        // A message without a target posts nothing, as does any message while push is turned off.
        assertNull(deliver(message - "target"))

        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.key_pref_push), false).commit()
        assertNull(deliver(message))
    }

    @Test
    fun openingTheNotificationLoadsTheArticleInTheRunningActivity() {
        val open = shadowOf(deliver(message)!!.contentIntent).savedIntent
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val webView = controller.get().findViewById<CustomWebView>(R.id.webView)

        // A new intent to the running activity loads its url extra, with the app query parameter
        // appended.
        controller.newIntent(open)
        assertEquals(site + "i/1001?app=qrand_1.5.3", shadowOf(webView).lastLoadedUrl)

        // A URL with an ftp scheme is not loaded, so the last loaded URL stays the same.
        controller.newIntent(Intent(open).putExtra("url", "ftp://localhost/i/1001"))
        assertEquals(site + "i/1001?app=qrand_1.5.3", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun parseRemoteMessageFollowsItsKeys() {
        val service = MyFirebaseMessagingService()

        // Unknown keys are ignored; passing false leaves imageUrl null.
        val parsed = service.parseRemoteMessage(message + ("extra" to "x"), false, site)
        assertEquals(CnpPushMessage("Ny bro", "Brua åpner i mai", site + "i/1001", null, "nyheter"), parsed)
        assertEquals(site + "images/w980/1001.png", service.parseRemoteMessage(message, true, site).imageUrl)
        // A target that is not in article form gives the site root as the article URL.
        assertEquals(site, service.parseRemoteMessage(mapOf("target" to "link://www.example.com/sak"), true, site).articleUrl)
    }

    @Test
    fun extractArticleIdTakesThePartAfterTheOnlyColon() {
        // Only a string with exactly one colon gives a result, the part after it.
        assertEquals("123", extractArticleId("article:123"))
        assertNull(extractArticleId("123"))
        assertNull(extractArticleId("article:1:2"))
        assertNull(extractArticleId(null))
    }
}
