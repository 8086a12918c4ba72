/*
 * Receives Firebase data messages and turns each one into a system notification that opens an
 * article in MainActivity. onMessageReceived checks the push preference and then calls
 * buildNotification. buildNotification adds a fallback title, parses the data map into a
 * CnpPushMessage, picks a channel, downloads an optional image and sets the tap and dismiss
 * intents. It reports through the shared sendPush field whether the message had a target.
 * onMessageReceived posts the notification only when that flag is true, so the flag must be read
 * right after the build.
 */
package no.selrilia.commonapp.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import no.selrilia.commonapp.MainActivity
import no.selrilia.commonapp.NotificationDismissedReceiver
import no.selrilia.commonapp.R
import no.selrilia.commonapp.service.NotificationHelperKt.extractArticleId

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Copies known keys into a new CnpPushMessage and ignores all other keys. Each key sets its
     * own field, so key order does not matter. When pushImage is false the image url stays null,
     * which later leads to a text-only style.
     */
    fun parseRemoteMessage(
        data: Map<String, String>,
        pushImage: Boolean,
        urlToSite: String
    ): CnpPushMessage {
        val pushMsg = CnpPushMessage()
        for (key in data.keys) {
            when (key) {
                "title" -> {
                    pushMsg.title = data.get(key)
                }

                "body" -> {
                    pushMsg.leadtext = data.get(key)
                }

                "imageUrl" -> {
                    if (pushImage) {
                        pushMsg.imageUrl = data.get(key)
                    }
                }

                "target" -> {
                    val id = extractArticleId(data.get(key))
                    var artUrl: String

                    // For example, urlToSite "S/" and id "123" give "S/i/123".
                    artUrl = urlToSite + "i/" + id

                    // An id that holds a full url falls back to the site url
                    var specialUrl = false
                    if(id != null && id.contains("//www")){
                        specialUrl = true
                    }
                    if (specialUrl) {
                        artUrl = urlToSite
                    }

                    pushMsg.articleUrl = artUrl


                }
                "topicId" -> {
                    pushMsg.topicId = data.get(key)
                }
            }
        }
        return pushMsg
    }

    /**
     * Writes a title built from two string resources into the data map when the title is missing
     * or empty. It must run before parseRemoteMessage reads the map.
     */
    private fun addFallbackTitleIfNeeded(remoteMessage: RemoteMessage) {
        if(!remoteMessage.data.containsKey("title")|| remoteMessage.data["title"].isNullOrEmpty()){
            remoteMessage.data["title"]=getString(R.string.notificationtitle) + " ${getString(R.string.app_name)}"
        }
    }

    private fun buildNotification(remoteMessage: RemoteMessage): Notification {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        addFallbackTitleIfNeeded(remoteMessage)
        // Image download stays on unless the user has turned it off.
        val imagePref = preferences.getBoolean(getString(R.string.key_pref_push_download_images), true)
        val parsedMessage = parseRemoteMessage(remoteMessage.data, imagePref, getString(R.string.urlToSite))
        val pushId = remoteMessage.data["pushId"]

        val channelid : String
        // A null or blank topicId uses the default channel; otherwise the topic id itself is used
        // as the channel id.
        if (parsedMessage.topicId == null || parsedMessage.topicId.isNullOrBlank()){
            channelid = getString(R.string.push_default_channel_id)
        } else{
            channelid = parsedMessage.topicId as String
        }

        val notificationBuilder = NotificationCompat.Builder(this,channelid)
        // Without a target key nothing is set, sendPush stays false, and an empty notification
        // is still built but not posted.
        sendPush = false
        if(parsedMessage.articleUrl != null){
            // This flag lives on the service instance and is reset above for each message.
            sendPush = true

            // Create notification intent
            val notificationIntent = createNotificationIntent(parsedMessage.articleUrl)

            // Runs on the calling thread and returns null when there is no image url or when the
            // download or decode fails.
            val bitmap = getBitmapFromURL(parsedMessage.imageUrl)

            notificationBuilder.setContentTitle(parsedMessage.title)
            notificationBuilder.setContentText(parsedMessage.leadtext)

            // From Android 12 the intents are mutable; older versions update an existing matching
            // intent and keep it immutable. A missing pushId leaves no delete intent, so no
            // dismiss broadcast is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(applicationContext,0, notificationIntent, PendingIntent.FLAG_MUTABLE))
                val deleteIntent = pushId?.let { createOnDismissedIntent2(applicationContext, it, PendingIntent.FLAG_MUTABLE) }
                notificationBuilder.setDeleteIntent(deleteIntent)
            } else {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(applicationContext,0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                val deleteIntent = pushId?.let { createOnDismissedIntent2(applicationContext, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) }
                notificationBuilder.setDeleteIntent(deleteIntent)
            }
            try {
                notificationBuilder.setSmallIcon(R.drawable.ico)
            } catch (e: Exception) {
                Log.e(TAG, "Huh setSmallIcon failed R.drawable.ico: " + R.drawable.ico, e)
            }
            notificationBuilder.setAutoCancel(true)
            if (bitmap != null) {
                // The expanded picture hides the large icon and shows the raw body as its summary.
                notificationBuilder.setLargeIcon(bitmap)
                    .setStyle(NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon(null as Bitmap?)
                        .setSummaryText(remoteMessage.data["body"]))
            } else {
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle()
                        .bigText(parsedMessage.leadtext))
            }
        }

        return notificationBuilder.build()
    }

    /**
     * The action is set to the current time, so the intents differ under filterEquals and request
     * code 0 does not merge them with earlier notifications. SINGLE_TOP hands the url to a
     * MainActivity already on top instead of starting a new one.
     */
    private fun createNotificationIntent(url: String?): Intent {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("push", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.action = System.currentTimeMillis().toString()
        return intent
    }

    private fun createOnDismissedIntent2(context: Context, pushId: String, flags:Int): PendingIntent {
        // The request code follows the pushId, so each push keeps its own dismiss intent and
        // pushId extra.
        val requestCode = pushId.hashCode()
        val intent = Intent(context, NotificationDismissedReceiver::class.java)
        intent.putExtra("pushId", pushId)
        return PendingIntent.getBroadcast(context.applicationContext, requestCode, intent, flags)
    }

    /**
     * Asks for JPEG, waits up to 7 s to connect and 5 s per read, and follows redirects. The
     * stream is closed after decoding. An IOException yields null, and decodeStream also returns
     * null for data it cannot decode.
     */
    private fun getBitmapFromURL(strURL: String?): Bitmap? {
        try {
            if (strURL != null) {
                val url = URL(strURL)
                val connection = url.openConnection() as HttpURLConnection
                connection.setRequestProperty("Accept", "image/jpeg")
                connection.connectTimeout = 7000
                connection.readTimeout = 5000
                connection.instanceFollowRedirects = true

                connection.inputStream.use {
                    return BitmapFactory.decodeStream(it)
                }
            }
        } catch (e: IOException) {
        }

        return null
    }

    /**
     * Written by buildNotification and read by onMessageReceived; it is true only when the last
     * built message had a target url.
     */
    var sendPush = false

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Push is on by default; when it is turned off, the message is dropped before any parsing
        // or download.
        val preferences = PreferenceManager.getDefaultSharedPreferences(application.baseContext)
        if (!preferences.getBoolean(getString(R.string.key_pref_push), true)) {
            return
        }

        // Any exception while building or posting is logged, and no notification is shown.
        try {
            val notification = buildNotification(remoteMessage)
            if (sendPush) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // The id is seconds since the epoch as an int, so two messages in the same second
                // share an id and the later one replaces the earlier.
                val notificationId = (System.currentTimeMillis() / 1000).toInt()
                notificationManager.notify(notificationId, notification)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create notification", e)
        }

    }

    /**
     * Only passes the token to the superclass; nothing here stores or sends it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    companion object {
        const val TAG = "MyFirebaseMessService"
    }
}
