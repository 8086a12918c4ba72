/*
 * Room access to the topic table: single-topic and full-table reads come back as Flows that
 * re-emit when the table changes, or as one blocking list, while writes are suspend functions.
 * deleteAllAndInsert replaces the whole table in one transaction.
 */
package no.selrilia.commonapp.topic

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface TopicDao {

    @Query("SELECT * FROM topic WHERE id = :id")
    fun get(id: String): Flow<Topic?>

    @Query("SELECT * FROM topic")
    fun getAllFlow(): Flow<List<Topic>>

    /**
     * Not suspend and not a Flow, so it blocks the calling thread.
     */
    @Query("SELECT * FROM topic")
    fun getAll(): List<Topic>

    @Insert
    suspend fun insert(topic: Topic)

    @Insert
    suspend fun insertMany(topics: List<Topic>)

    @Query("DELETE FROM topic")
    suspend fun deleteAll()

    /**
     * If insertMany throws, the transaction rolls back and the earlier delete is undone.
     */
    @Transaction
    suspend fun deleteAllAndInsert(topics: List<Topic>) {
        deleteAll()
        insertMany(topics)
    }

    @Query("UPDATE topic SET subscribe = :subscribed")
    suspend fun updateAllSubscribeStatus(subscribed: Boolean)

    @Query("UPDATE topic SET subscribe = :subscribed WHERE id = :id")
    suspend fun updateSubscribeStatusById(id: String, subscribed: Boolean)
}
