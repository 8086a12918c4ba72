/*
 * Syncs the device's topic subscriptions between the push service, a local Topic table and Android
 * notification channels. On Oreo and later the notification channels are the source: each
 * channel's importance becomes a subscribe flag, the list is sent to the service, and the topics
 * it returns are written back as channels. Before Oreo the stored database topics are sent
 * instead, and the table is replaced with the reply. createFallbackTopiclist seeds both the table
 * and the channels from the service's list of available topics. Service errors are only logged and
 * are never rethrown.
 */
package no.selrilia.commonapp.cnp

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import network.Resource
import no.selrilia.commonapp.R
import no.selrilia.commonapp.topic.Topic
import no.selrilia.commonapp.topic.TopicDao
import no.selrilia.commonapp.topic.TopicList

class CnpRepository @Inject constructor(private val service: CnpPushService, private val topicDao: TopicDao, private  val context: Context) {

    val alltopics: Flow<List<Topic>> = topicDao.getAllFlow()

    val notificationManager: NotificationManager =  context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Only IMPORTANCE_NONE, meaning the channel is blocked, counts as unsubscribed. Any other
     * level, including MIN or LOW, counts as subscribed.
     */
    private fun importanceToSubscribe(channel: NotificationChannel): Boolean {
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    private fun topicsFromNotificationManager(): List<Topic>? {
        // The channel id becomes the topic id and the channel name becomes the title. The
        // description is left null.
        return notificationManager.notificationChannels?.map { channel ->
            Topic(channel.id, importanceToSubscribe(channel), channel.name as String?, null)
        }
    }


    private suspend fun subscribeAndUpdateOld(deviceToken: String) {
        val topicsFromDatabase = topicDao.getAll()
        val topicList = TopicList(applicationId = context.getString(R.string.cnp_applicationId), topics = topicsFromDatabase)
        val result = service.updateSubscribedTopics(deviceToken, topicList)
        when (result) {
            is Resource.Success -> {
                // On success the whole table is replaced with the server's reply. A null topic
                // list leaves the table as it is.
                result.data.topics?.let {topicDao.deleteAllAndInsert(it) }
            }
            is Resource.Error -> {
                Log.e(TAG, "subscribeAndUpdate ${result.message}")
            }
        }
    }

    private fun resolveImportanceLevel(topic: Topic): Int {
        // A null subscribe flag is treated like false, so the channel is created blocked.
        return if (topic.subscribe == true) {
            NotificationManager.IMPORTANCE_DEFAULT
        } else {
            NotificationManager.IMPORTANCE_NONE
        }
    }

    private fun addNotificationChannel(topics: List<Topic>) {
        topics.forEach {
        // Using the topic id as the channel id is what lets topicsFromNotificationManager map
        // channels back to the same topics.
        val channel = NotificationChannel(it.id, it.title, resolveImportanceLevel(it))
            it.description?.let {d -> channel.description = d }
        notificationManager.createNotificationChannel(channel)
        }

    }

    private suspend fun subscribeAndUpdateAPI26AndBeyond(deviceToken: String) {

        // When the manager returns null, a TopicList with null topics is sent.
        val notificationTopics = topicsFromNotificationManager()

        val topicList = TopicList(applicationId =  context.getString(R.string.cnp_applicationId), topics = notificationTopics)
        val result = service.updateSubscribedTopics(deviceToken, topicList)
        when (result) {
            is Resource.Success -> {
                val resultTopics = result.data.topics
                // Unlike the pre-Oreo path, this writes the reply only to the notification
                // channels and never to the topic table.
                resultTopics?.let { addNotificationChannel(resultTopics) }
            }
            is Resource.Error -> {
                Log.e(TAG, "subscribeAndUpdate ${result.message}")
            }
        }
    }



    // Keeps the local database in sync with the backend
    suspend fun createFallbackTopiclist() {
        // Only the application id is set. The service decides which topics are available.
        val topicList = TopicList(applicationId =  context.getString(R.string.cnp_applicationId))
        val result = service.listAvailableTopics(topicList)
        when (result) {
            is Resource.Success -> {
                // The table is replaced first, and channels are then created from the same list so
                // both hold the same ids.
                result.data.topics?.let { topicList ->
                    topicDao.deleteAllAndInsert(topicList)
                    // From Oreo on, create notification channels for the topics
                    if (SDK_INT >= Build.VERSION_CODES.O) {
                        addNotificationChannel(topicList)
                    }
                }
            }
            is Resource.Error -> {
                Log.e(TAG, "createFallbackTopiclist ${result.message}")
            }
        }
    }

    suspend fun insertTopic(topic: Topic) {
        topicDao.insert(topic)
    }


    suspend fun subscribeAndUpdate(deviceToken: String) {
        // The version check picks whether channels or the database are the source of the
        // subscription flags.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            subscribeAndUpdateAPI26AndBeyond(deviceToken)
        } else {
            subscribeAndUpdateOld(deviceToken)
        }
    }

    suspend fun updateSubscribeStatusById(id: String, subscribe: Boolean) {
        topicDao.updateSubscribeStatusById(id, subscribe)
    }

    suspend fun subscribeAgain(deviceToken: String) {
        subscribeAndUpdateAPI26AndBeyond(deviceToken)
    }

    suspend fun unsubscribeAndClear(deviceToken: String) {
        // The result of the deletion is not checked, and the local topic table and channels are
        // left unchanged.
        service.deleteSubscription(deviceToken)
    }


    companion object {
        const val TAG = "CnpRepository"
    }
}
