/*
 * Checks how the app keeps push topics in step with the CNP backend, started here from CnpBackend.
 * The backend keeps, for each device token, the subscribe flags the app sent, and answers with the
 * application's topics from cnp-topics.json. On Android O and later, notification channels hold
 * the state. At start with a token, the existing channels' importances are sent as flags and the
 * answer becomes channels. Without a token, the topic list fills both the table and the channels.
 * Below O the topic table is sent and replaced by the answer. Block-state broadcasts send flags
 * again, or delete the device's subscription.
 */
package no.selrilia.commonapp.cnp

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.NotificationManager.IMPORTANCE_NONE
import android.content.Intent
import android.os.Build
import androidx.preference.PreferenceManager
import kotlinx.coroutines.runBlocking
import network.Resource
import no.selrilia.commonapp.MainActivity
import no.selrilia.commonapp.R
import no.selrilia.commonapp.readDatabase
import no.selrilia.commonapp.settle
import no.selrilia.commonapp.topic.ErrorResponse
import no.selrilia.commonapp.topic.Topic
import no.selrilia.commonapp.topic.TopicList
import no.selrilia.commonapp.waitUntil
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import stubs.CnpBackend

@RunWith(RobolectricTestRunner::class)
class TopicSubscriptionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(app)
    private val notifications = app.getSystemService(NotificationManager::class.java)
    private lateinit var backend: CnpBackend

    /** The messaging token PolarisApplication stored at the app's start. */
    private lateinit var token: String

    @Before
    fun startBackend() {
        // The backend listens on the port of cnp_baseurl, so the app's requests reach it.
        backend = CnpBackend.start(app.getString(R.string.cnp_baseurl))
        // The token comes from a task completed on the main looper, so the preference appears only
        // after work posted at app start has run. Waiting here ensures token is the one the app
        // will send.
        waitUntil { preferences.contains("firebasetoken") }
        token = preferences.getString("firebasetoken", null)!!
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun tableTopics() = readDatabase { it.topicDao().getAll() }

    /**
     * Importance is how the app encodes a channel's state: IMPORTANCE_DEFAULT for subscribed and
     * IMPORTANCE_NONE for not.
     */
    private fun importanceOf(channelId: String) = notifications.getNotificationChannel(channelId).importance

    /**
     * The broadcast is limited to the app's package and carries the extras the platform puts on
     * block-state changes; channelId stays null for the app-wide action.
     */
    private fun broadcast(action: String, blocked: Boolean, channelId: String? = null) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName)
            .putExtra(NotificationManager.EXTRA_BLOCKED_STATE, blocked)
            .putExtra(NotificationManager.EXTRA_NOTIFICATION_CHANNEL_ID, channelId))
    }

    @Test
    fun startWithoutTokenListsTheTopicsIntoTheTableAndChannels() {
        // Removing the token makes start take the path that only lists topics.
        preferences.edit().remove("firebasetoken").commit()

        Robolectric.buildActivity(MainActivity::class.java).setup()

        // The backend offers four topics for the app, and each becomes a channel.
        waitUntil { notifications.notificationChannels.size == 4 }
        // Table rows keep the backend's order.
        assertEquals(listOf("nyheter", "sport", "kultur", "debatt"), tableTopics().map { it.id })
        assertEquals(IMPORTANCE_DEFAULT, importanceOf("nyheter"))
        // kultur is offered unsubscribed, so its channel is created blocked.
        assertEquals(IMPORTANCE_NONE, importanceOf("kultur"))
        // Nothing was sent under the token, so the backend does not know the device.
        assertNull(backend.subscriptions(token))
    }

    @Test
    fun startWithTokenSendsTheChannelsAndMakesChannelsOfTheAnswer() {
        // These existing channels give one topic unsubscribed and one subscribed.
        notifications.createNotificationChannel(NotificationChannel("sport", "Sport", IMPORTANCE_NONE))
        notifications.createNotificationChannel(NotificationChannel("kultur", "Kultur", IMPORTANCE_DEFAULT))

        Robolectric.buildActivity(MainActivity::class.java).setup()

        waitUntil { notifications.notificationChannels.size == 4 }
        // Only the existing channels are sent, NONE as false and DEFAULT as true.
        assertEquals(mapOf("sport" to false, "kultur" to true), backend.subscriptions(token))
        // Topics the app did not send keep the backend's defaults: nyheter on, debatt off.
        assertEquals(IMPORTANCE_DEFAULT, importanceOf("nyheter"))
        assertEquals(IMPORTANCE_NONE, importanceOf("debatt"))
        assertTrue(tableTopics().isEmpty())
    }

    @Test
    fun anUnreachableBackendIsLoggedAndWritesNothing() {
        // With the backend stopped before start, the app's requests fail.
        backend.stop()
        preferences.edit().remove("firebasetoken").commit()

        Robolectric.buildActivity(MainActivity::class.java).setup()

        // The log line starting with createFallbackTopiclist marks that the failure was handled;
        // no channels or rows may exist after it.
        waitUntil { ShadowLog.getLogsForTag(CnpRepository.TAG).any { it.msg.startsWith("createFallbackTopiclist") } }
        assertTrue(notifications.notificationChannels.isEmpty())
        assertTrue(tableTopics().isEmpty())
    }

    @Test
    fun anErrorReplyComesBackAsAnErrorResponse() {
        // The Java interface's Companion field, which Kotlin reads as the nested class's name
        val companion = CnpPushService::class.java.getField("Companion").get(null) as CnpPushService.Companion
        // Calling the service directly, without the repository, shows how error replies are turned
        // into results.
        val service = companion.getInstance(app)

        val unknownDevice = runBlocking { service.deleteSubscription("unknown-device") }
        val unknownApplication = runBlocking { service.listAvailableTopics(TopicList("unknown-app")) }

        // The backend replies 404 with a {code, message} body, which comes back as the
        // ErrorResponse inside Resource.Error.
        assertEquals("unknown_device", ((unknownDevice as Resource.Error<*>).error as ErrorResponse).code)
        assertEquals("unknown_application", ((unknownApplication as Resource.Error<*>).error as ErrorResponse).code)
        // The status code also appears in the error's message.
        assertTrue(unknownApplication.message!!.contains("404"))
    }

    @Test
    fun blockingTheAppDeletesTheSubscriptionAndUnblockingResubscribes() {
        notifications.createNotificationChannel(NotificationChannel("sport", "Sport", IMPORTANCE_DEFAULT))

        // An app unblock sends the channel states, and the one enabled sport channel is recorded
        // as true.
        broadcast(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED, blocked = false)
        waitUntil { backend.subscriptions(token) == mapOf("sport" to true) }

        // Blocking the app sends DELETE, after which the backend has forgotten the device.
        broadcast(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED, blocked = true)
        waitUntil { backend.subscriptions(token) == null }
    }

    @Test
    fun aChannelBlockStateChangeResubscribes() {
        notifications.createNotificationChannel(NotificationChannel("kultur", "Kultur", IMPORTANCE_NONE))

        // The broadcast leads to sending the blocked kultur channel as false.
        broadcast(NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED, blocked = true, channelId = "kultur")

        waitUntil { backend.subscriptions(token) == mapOf("kultur" to false) }
    }

    @Test
    fun withoutTokenTheReceiverSendsNothing() {
        preferences.edit().remove("firebasetoken").commit()

        broadcast(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED, blocked = false)
        broadcast(NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED, blocked = false, channelId = "sport")

        // settle lets the receiver's work run, so null shows that nothing was sent, not that the
        // send is late.
        settle()
        assertNull(backend.subscriptions(token))
    }

    @Test
    fun belowOreoTheTableIsSentAndReplacedByTheAnswer() {
        // gammel is not among the backend's topics, but it is still sent and recorded, because the
        // PUT handler keeps any id it gets.
        readDatabase { database ->
            runBlocking { database.topicDao().insertMany(listOf(Topic("kultur", true, "Kultur", null), Topic("gammel", false, "Gammel", null))) }
        }
        // Setting SDK_INT to 25, below O, makes the app take the path without channels; the
        // finally block restores the value for other tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 25)
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()

            // The table is replaced by the backend's four offered topics; gammel is gone.
            waitUntil { tableTopics().size == 4 }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertEquals(mapOf("kultur" to true, "gammel" to false), backend.subscriptions(token))
        // In order these are nyheter, sport, kultur and debatt; kultur is offered off but comes
        // back on because the device sent true for it.
        assertEquals(listOf(true, true, true, false), tableTopics().map { it.subscribe })
        assertTrue(notifications.notificationChannels.isEmpty())
    }
}
