/*
 * Turns an article id into a stored bookmark: it fetches article info from the service, builds a
 * Bookmark from the first returned item and inserts it through the DAO. It also exposes the DAO's
 * bookmark flow and passes deletions straight to the DAO. Failed or empty fetches store nothing
 * and do not throw.
 */
package no.selrilia.commonapp.bookmark

import android.util.Log
import androidx.annotation.WorkerThread
import kotlinx.coroutines.flow.Flow
import network.Resource

// Declares the DAO as a private property in the constructor.
class BookmarkRepository(private val bookmarkDao:BookmarkDao, private val bookmarkService: BookmarkService) {

    companion object {
        const val TAG = "BookmarkRepository"
    }

    // Observed Flow will notify the observer when the data has changed.
    val allbookmarks: Flow<List<Bookmark>> = bookmarkDao.getAll()

    @WorkerThread
    suspend fun addBookmark(articleId:String) {
        Log.d(TAG, "addBookmark: articleId ${articleId}")
        val result=bookmarkService.getArticleInfo(articleId)
        // Any non-success result returns without inserting; only an Error result is logged.
        if (result !is Resource.Success) {
            if (result is Resource.Error) {
                Log.e("CnpRepository", "addBookmark ${result.error}")
            }
            return
        }
        val items=result.data.items
        // Only the first item is used, and an empty list stores nothing.
        if (items.isEmpty()) return
        val item = items[0]
        val bookmark = Bookmark(item.title, item.summary, item.image, item.url)
        Log.d(TAG, "addBookmark: $bookmark")
        bookmarkDao.insert(bookmark)
    }

    @WorkerThread
    suspend fun delete(bookmark: Bookmark) {
        bookmarkDao.delete(bookmark)
    }

}
