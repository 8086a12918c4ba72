/*
 * Checks a plain start of MainActivity under Robolectric. The test confirms that
 * PolarisApplication is the application class, that the web view's first URL is the site root with
 * the app query parameter, and that the bar shows exactly three web items.
 */
package no.selrilia.commonapp

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun mainActivityStartsOnTheSiteWithTheWebMenu() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(PolarisApplication::class.java, RuntimeEnvironment.getApplication().javaClass)
        val webView = activity.findViewById<android.webkit.WebView>(R.id.webView)
        // The shadow WebView keeps the last URL given to loadUrl, which here is the start page the
        // activity chose.
        assertEquals("http://localhost:8701/?app=qrand_1.5.3", shadowOf(webView).lastLoadedUrl)
        val menu = activity.findViewById<BottomNavigationView>(R.id.bar).menu
        // Only visible items are kept, and the comparison is an ordered list, so both which items
        // show and their order are checked.
        val visible = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
        assertEquals(listOf(R.id.action_home_page, R.id.action_list_bookmarks, R.id.action_settings), visible)
    }
}
