/*
 * Tests bookmarking under Robolectric against a local SiteServer that is started before each test
 * and stopped after it. MainActivity's add action stores a teaser for the article open in its
 * WebView. BookmarkActivity lists the stored rows, opens one back in MainActivity, or deletes one
 * on a right swipe. Helpers read and write the bookmark table through readDatabase, blocking on
 * the DAO's suspending calls. The app does some of its work away from the test thread, so tests
 * poll with waitUntil for what should appear, and call settle before checking that nothing was
 * stored.
 */
package no.selrilia.commonapp.bookmark

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import no.selrilia.commonapp.BookmarkActivity
import no.selrilia.commonapp.MainActivity
import no.selrilia.commonapp.R
import no.selrilia.commonapp.SwipeToDeleteCallback
import no.selrilia.commonapp.readDatabase
import no.selrilia.commonapp.settle
import no.selrilia.commonapp.view.CustomWebView
import no.selrilia.commonapp.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.SiteServer

@RunWith(RobolectricTestRunner::class)
class BookmarkTest {
    /**
     * site is the configured site URL, and every page, image and article URL the tests build
     * starts with it.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val site = app.getString(R.string.urlToSite)
    /**
     * Assigned in startSite before each test; stopSite relies on that.
     */
    private lateinit var server: SiteServer

    @Before
    fun startSite() {
        // The tests expect this server to know articles 1001 to 1003 and their images, and not
        // article 9999.
        server = SiteServer.start(site)
    }

    @After
    fun stopSite() {
        server.stop()
    }

    /**
     * getAll gives a flow; first() takes the list it currently holds, and runBlocking lets the
     * test thread wait for it.
     */
    private fun storedBookmarks() = readDatabase { runBlocking { it.bookmarkDao().getAll().first() } }

    /**
     * Rows are inserted in argument order, which the newest-first test relies on to know which row
     * is newest.
     */
    private fun store(vararg bookmarks: Bookmark) = readDatabase { database ->
        runBlocking { bookmarks.forEach { database.bookmarkDao().insert(it) } }
    }

    /** MainActivity with the WebView on a page, as the platform reports the page's start. */
    private fun mainActivityOn(url: String): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = activity.findViewById<CustomWebView>(R.id.webView)
        webView.loadUrl(url)
        // The client's start callback is called by hand with the same URL, so what the client
        // learns about the page matches what loadUrl was given.
        webView.customWebViewClient.onPageStarted(webView, url, null)
        return activity
    }

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Running the main looper's queued tasks lets work posted by the click, such as the toast
        // or the menu icon change, happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bookmarkList(activity: BookmarkActivity, rows: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Rows come from the database asynchronously, so this waits until exactly rows children
        // are laid out.
        waitUntil { list.childCount == rows }
        return list
    }

    @Test
    fun addBookmarkStoresTheArticlesTeaser() {
        val activity = mainActivityOn(server.articleUrl("1001"))

        tap(activity, R.id.action_add_bookmark)

        // Storing finishes after the tap returns, so the table is polled; single() then also fails
        // if more than one row was written.
        waitUntil { storedBookmarks().isNotEmpty() }
        val bookmark = storedBookmarks().single()
        // The title is kept as the site gives it, with a lower-case first letter; the list screen
        // capitalises it when showing it.
        assertEquals("ny bro over elva åpner i mai", bookmark.title)
        assertEquals("Den nye brua står ferdig etter to års arbeid.", bookmark.leadText)
        // The stored image is the site's w480 picture for the article id.
        assertEquals(site + "images/w480/1001.png", bookmark.imageUrl)
        assertEquals(server.articleUrl("1001"), bookmark.url)
        assertEquals(app.getString(R.string.toast_menu_bookmark_added), ShadowToast.getTextOfLatestToast())
        val item = activity.findViewById<BottomNavigationView>(R.id.bar).menu.findItem(R.id.action_add_bookmark)
        // After a successful add, the menu item's icon is the one created from ic_bookmark.
        assertEquals(R.drawable.ic_bookmark, shadowOf(item.icon).createdFromResId)
    }

    @Test
    fun onlyAnArticleOnTheSiteCanBeBookmarked() {
        // A page on the site that is not under the article path.
        val activity = mainActivityOn(site + "nyheter/side.html")

        tap(activity, R.id.action_add_bookmark)

        assertEquals(app.getString(R.string.toast_menu_bookmark_added_failed), ShadowToast.getTextOfLatestToast())
        // A blank URL and an article-like path on another host are both refused.
        assertFalse(activity.addBookmark(" "))
        assertFalse(activity.addBookmark("https://example.com/i/1001/ny-bro"))
        // settle lets any pending store finish, so an empty table means nothing was written, not
        // that the write is still on its way.
        settle()
        assertTrue(storedBookmarks().isEmpty())
    }

    @Test
    fun anUnknownArticleOrAnErrorReplyStoresNothing() {
        // Article 9999 is unknown to the server.
        val activity = mainActivityOn(site + "i/9999/ukjent")
        tap(activity, R.id.action_add_bookmark)
        settle()
        assertTrue(storedBookmarks().isEmpty())

        // With the server stopped, the fetch fails; the log line under CnpRepository starting with
        // addBookmark is the sign that the failure has been handled.
        server.stop()
        tap(activity, R.id.action_add_bookmark)

        waitUntil { ShadowLog.getLogsForTag("CnpRepository").any { it.msg.startsWith("addBookmark") } }
        assertTrue(storedBookmarks().isEmpty())
    }

    @Test
    fun theBookmarksScreenListsNewestFirst() {
        // Only the first bookmark has an image and lead text; the second is inserted later and
        // should be listed first.
        store(Bookmark("ny bro over elva", "Ingress", site + "images/w980/1001.png", server.articleUrl("1001")),
            Bookmark("seier i seriefinalen", server.articleUrl("1002")))

        val activity = Robolectric.buildActivity(BookmarkActivity::class.java).setup().get()

        val list = bookmarkList(activity, 2)
        val newest = list.getChildAt(0)
        // The stored title is lower case, and the card shows it with a capital first letter.
        assertEquals("Seier i seriefinalen", newest.findViewById<TextView>(R.id.cardview_only_title).text)
        // A row without an image hides both the image and the title used beside it, leaving only
        // cardview_only_title.
        assertEquals(View.GONE, newest.findViewById<View>(R.id.cardview_image).visibility)
        assertEquals(View.GONE, newest.findViewById<View>(R.id.cardview_title).visibility)
        val withImage = list.getChildAt(1)
        assertEquals("Ny bro over elva", withImage.findViewById<TextView>(R.id.cardview_title).text)
        assertEquals(View.GONE, withImage.findViewById<View>(R.id.cardview_only_title).visibility)
        val image = withImage.findViewById<ImageView>(R.id.cardview_image)
        // Glide sets the site's picture, cropped to the view; the layout's own placeholder is smaller
        waitUntil { (image.drawable as? BitmapDrawable)?.bitmap?.width == image.width }
        // With rows present, the empty label stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_bookmark).visibility)
    }

    @Test
    fun withNoBookmarksTheEmptyLabelShows() {
        val activity = Robolectric.buildActivity(BookmarkActivity::class.java).setup().get()

        // The label turns visible only after the empty list has arrived, hence the polling.
        waitUntil { activity.findViewById<View>(R.id.empty_bookmark).visibility == View.VISIBLE }
    }

    @Test
    fun tappingABookmarkLoadsItInMainActivity() {
        store(Bookmark("Festivalen er i gang", server.articleUrl("1003")))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The list action starts BookmarkActivity for a result; that same intent is used to build
        // the BookmarkActivity under test.
        tap(main, R.id.action_list_bookmarks)
        val request = shadowOf(main).nextStartedActivityForResult
        val bookmarks = Robolectric.buildActivity(BookmarkActivity::class.java, request.intent).setup().get()

        bookmarkList(bookmarks, 1).getChildAt(0).performClick()

        // Clicking a row finishes the screen with RESULT_OK.
        assertTrue(bookmarks.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).resultCode)
        // Robolectric does not route the result back on its own, so it is handed to MainActivity
        // here.
        shadowOf(main).receiveResult(request.intent, shadowOf(bookmarks).resultCode, shadowOf(bookmarks).resultIntent)
        val webView = main.findViewById<CustomWebView>(R.id.webView)
        // MainActivity loads the bookmark's URL with the app query parameter appended.
        assertEquals(server.articleUrl("1003") + "?app=qrand_1.5.3", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aRightSwipeDeletesTheBookmark() {
        store(Bookmark("Første", server.articleUrl("1001")), Bookmark("Andre", server.articleUrl("1002")))
        val activity = Robolectric.buildActivity(BookmarkActivity::class.java).setup().get()
        val list = bookmarkList(activity, 2)
        // The swipe helper is the list's first item decoration; its callback is read from the
        // private mCallback field so that onSwiped can be called without simulating a gesture.
        val helper = list.getItemDecorationAt(0) as ItemTouchHelper
        val swipe = ReflectionHelpers.getField<SwipeToDeleteCallback>(helper, "mCallback")

        // A left swipe must leave both rows in the table.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        settle()
        assertEquals(2, storedBookmarks().size)

        // Position 0 holds the newest row, Andre, so a right swipe there leaves only Første.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.RIGHT)
        waitUntil { list.childCount == 1 }
        assertEquals(listOf("Første"), storedBookmarks().map { it.title })
    }

    @Test
    fun upAndBackCloseTheScreen() {
        val up = Robolectric.buildActivity(BookmarkActivity::class.java).setup().get()
        // The Up item (android.R.id.home) finishes the screen, just as back does.
        shadowOf(up).clickMenuItem(android.R.id.home)
        assertTrue(up.isFinishing)

        val back = Robolectric.buildActivity(BookmarkActivity::class.java).setup().get()
        back.onBackPressed()
        assertTrue(back.isFinishing)
    }
}
