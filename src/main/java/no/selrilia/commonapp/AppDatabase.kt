package no.selrilia.commonapp

import androidx.room.Database
import androidx.room.RoomDatabase
import no.selrilia.commonapp.bookmark.Bookmark
import no.selrilia.commonapp.bookmark.BookmarkDao
import no.selrilia.commonapp.topic.Topic
import no.selrilia.commonapp.topic.TopicDao

/**
 * The app's one Room database: the push topics and the bookmarks. Room opens it through
 * AppDatabase_Impl.
 */
@Database(entities = [Topic::class, Bookmark::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun topicDao(): TopicDao

    abstract fun bookmarkDao(): BookmarkDao
}
