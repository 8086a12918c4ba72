/*
 * Drives MainActivity under Robolectric to check how the main screen reacts to pages, links, the
 * back button and the web chrome callbacks. Robolectric's WebView loads nothing and calls no
 * client itself, so the tests call customWebViewClient and customWebChromeClient directly and read
 * the outcome from the shadow WebView and the shadow activity. Helpers start the activity, find
 * the web view, list the visible bar items and fake page starts and resource requests.
 * withWebViewProvider plugs in a provider only for the duration of one file chooser result.
 */
package no.selrilia.commonapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewFactory
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.preference.PreferenceManager
import java.lang.reflect.Proxy
import com.google.android.material.bottomnavigation.BottomNavigationView
import no.selrilia.commonapp.view.CustomWebView
import no.selrilia.commonapp.view.JSInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val site = app.getString(R.string.urlToSite)

    /**
     * A null intent lets Robolectric supply a default start intent, and setup() runs the activity
     * up to resumed.
     */
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun webViewOf(activity: Activity) = activity.findViewById<CustomWebView>(R.id.webView)

    private fun visibleBarItems(activity: Activity): List<Int> {
        val menu = activity.findViewById<BottomNavigationView>(R.id.bar).menu
        return (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
    }

    /**
     * loadUrl comes first so that the shadow holds this URL as the loaded page. The client's
     * onPageStarted is then called by hand, because the shadowed WebView never calls it.
     */
    private fun pageStarted(activity: Activity, url: String) {
        val webView = webViewOf(activity)
        webView.loadUrl(url)
        webView.customWebViewClient.onPageStarted(webView, url, null)
    }

    /**
     * Only the URL and the main-frame flag vary between cases. The request is always a GET with no
     * redirect, no headers and a user gesture.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun theHomeItemLoadsTheSiteWithTheStatsParameter() {
        val activity = start()
        pageStarted(activity, site + "sport")

        // Bar item views carry their menu item ids, so clicking the view found by action_home_page
        // acts as a tap on that item. It loads the site root with the parameter even from another
        // page.
        activity.findViewById<View>(R.id.action_home_page).performClick()

        assertEquals(site + "?app=qrand_1.5.3", shadowOf(webViewOf(activity)).lastLoadedUrl)
    }

    @Test
    fun shareSendsTheArticleWithoutTheSitesQuery() {
        val activity = start()
        // The page URL has a query, and the shared text below shows that the query is dropped.
        pageStarted(activity, site + "i/1001/ny-bro?app=qrand_1.5.3")

        activity.findViewById<View>(R.id.action_share).performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("Nyhetstips: ", send.getStringExtra(Intent.EXTRA_SUBJECT))
        // The text is a newline, the page title, a blank line and then the URL without its query,
        // with a fixed subject.
        assertEquals("\n${webViewOf(activity).title}\n\n${site}i/1001/ny-bro", send.getStringExtra(Intent.EXTRA_TEXT))

        // With the shadow's original URL cleared, a second tap on share starts nothing.
        ReflectionHelpers.setField(shadowOf(webViewOf(activity)), "originalUrl", null)
        activity.findViewById<View>(R.id.action_share).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theFirstRunSnackbarShowsOnce() {
        // Material's SnackbarManager is shared by every test in the JVM, so a snackbar left over
        // from an earlier test is cleared first.
        dismissEarlierSnackbars()
        val first = start()
        // The snackbar is shown by posted work, so the looper must run before its text can be
        // found.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.notification_changed),
            first.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // Showing the snackbar sets "firstRunV2" to false, which is why the second start finds no
        // snackbar.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstRunV2", true))

        val second = start()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(second.findViewById<View>(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun theBarFollowsThePage() {
        val activity = start()
        val web = listOf(R.id.action_home_page, R.id.action_list_bookmarks, R.id.action_settings)
        val article = listOf(R.id.action_add_bookmark, R.id.action_share)

        // The three article URL forms are a ".ece" page, a ".html" page and an "i/<number>/" path.
        // Each is started twice, to show that an article start while the article bar is already up
        // keeps it. A section page then brings back the web items.
        for (page in listOf("nyheter/sak.ece", "nyheter/sak.html", "i/1001/ny-bro")) {
            pageStarted(activity, site + page)
            assertEquals(article, visibleBarItems(activity))
            pageStarted(activity, site + page)
            assertEquals(article, visibleBarItems(activity))
            pageStarted(activity, site + "sport")
            assertEquals(web, visibleBarItems(activity))
        }
        // The same article-shaped path on another host keeps the web items, so only pages on the
        // site count as articles.
        pageStarted(activity, "https://example.com/i/1001/")
        assertEquals(web, visibleBarItems(activity))
    }

    @Test
    fun linksGetTheStatsParameterAndOtherSchemesGoToApps() {
        val activity = start()
        val webView = webViewOf(activity)
        val client = webView.customWebViewClient

        // A site link without the parameter is handled here, returning true, and reloaded with the
        // parameter added.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(site + "sport")))
        assertEquals(site + "sport?app=qrand_1.5.3", shadowOf(webView).lastLoadedUrl)

        // With the parameter already present, false lets the WebView load the link, and the client
        // records it as currentUrl.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(site + "sport?app=qrand_1.5.3")))
        assertEquals(Uri.parse(site + "sport?app=qrand_1.5.3"), client.currentUrl)

        // A request that is not for the main frame is left alone, and the last loaded URL stays
        // the same.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(site + "annonse", mainFrame = false)))
        assertEquals(site + "sport?app=qrand_1.5.3", shadowOf(webView).lastLoadedUrl)

        // With no app that can view the mailto link, false is returned and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("mailto:tips@example.com")))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Registering a resolver for the mailto view intent makes the client hand the link to that
        // app and return true.
        val viewer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:tips@example.com")), viewer)
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:tips@example.com")))
        assertEquals(Uri.parse("mailto:tips@example.com"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun aFinishedPageListensForTheUserIdsAndTheFrontPageClearsHistory() {
        val activity = start()
        val webView = webViewOf(activity)
        val client = webView.customWebViewClient

        webView.loadUrl(site + "sport")
        client.onPageFinished(webView, site + "sport")
        // Finishing a section page injects script that listens for the 'isAldaUser' event and
        // calls android.setSpidId. History is kept on such a page.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("window.addEventListener('isAldaUser'"))
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("android.setSpidId"))
        assertFalse(shadowOf(webView).wasClearHistoryCalled())

        // Finishing the front page with the parameter clears history, so back from there has no
        // earlier page to return to.
        webView.loadUrl(site + "?app=qrand_1.5.3")
        client.onPageFinished(webView, site + "?app=qrand_1.5.3")
        assertTrue(shadowOf(webView).wasClearHistoryCalled())
    }

    @Test
    fun theJavascriptInterfaceStoresEachIdOnce() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        val bridge = JSInterface(app)

        // A second id does not replace the first one stored, and the two ids are kept under
        // separate keys.
        bridge.setAldaId("alda-1")
        bridge.setAldaId("alda-2")
        bridge.setSpidId("spid-1")
        assertEquals("alda-1", preferences.getString("aldaid", null))
        assertEquals("spid-1", preferences.getString("spidid", null))

        // commit writes synchronously, so the next bridge starts from empty preferences.
        preferences.edit().clear().commit()
        val unknown = JSInterface(app)
        // The strings "undefined" and "null" are not stored as ids.
        unknown.setAldaId("undefined")
        unknown.setSpidId("null")
        assertFalse(preferences.contains("aldaid") || preferences.contains("spidid"))
    }

    @Test
    fun backWalksTheHistoryThenCloses() {
        val activity = start()
        val webView = shadowOf(webViewOf(activity))

        // While the web view can go back, back goes one step back in history and the activity
        // keeps running.
        webView.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertFalse(activity.isFinishing)

        // Once there is no history left, back finishes the activity.
        webView.setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDeepLinkAtStartIsLoadedAndAnotherSchemeIgnored() {
        // A start intent's "url" extra on the site is loaded with the parameter added.
        val link = start(Intent().putExtra("url", site + "i/1002/seier"))
        assertEquals(site + "i/1002/seier?app=qrand_1.5.3", shadowOf(webViewOf(link)).lastLoadedUrl)

        // A javascript: URL in the extra is ignored, and the activity falls back to the site root
        // with the parameter.
        val other = start(Intent().putExtra("url", "javascript:alert(1)"))
        assertEquals(site + "?app=qrand_1.5.3", shadowOf(webViewOf(other)).lastLoadedUrl)
    }

    @Test
    fun theProgressBarShowsWhileLoading() {
        val activity = start()
        val chrome = webViewOf(activity).customWebChromeClient
        val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)

        // Below 100 the progress bar is shown with the reported value, and at 100 it is hidden
        // with GONE.
        chrome.onProgressChanged(webViewOf(activity), 40)
        assertEquals(View.VISIBLE, progressBar.visibility)
        assertEquals(40, progressBar.progress)

        chrome.onProgressChanged(webViewOf(activity), 100)
        assertEquals(View.GONE, progressBar.visibility)
    }

    @Test
    fun aFullscreenVideoReplacesTheWebViewAndBar() {
        val activity = start()
        val chrome = webViewOf(activity).customWebChromeClient
        val container = activity.findViewById<FrameLayout>(R.id.videoViewContainer)
        val video = View(activity)
        var hidden = false

        // The full-screen view goes into the container while the web view and the bar are hidden
        // with GONE.
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        assertEquals(View.GONE, webViewOf(activity).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bar).visibility)
        assertEquals(View.VISIBLE, container.visibility)
        assertSame(video, container.getChildAt(0))

        // Hiding the view restores the web view and the bar, empties the container and calls the
        // platform's callback.
        chrome.onHideCustomView()
        assertEquals(View.VISIBLE, webViewOf(activity).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bar).visibility)
        assertEquals(0, container.childCount)
        assertTrue(hidden)
    }

    @Test
    fun aFileChoosersResultReachesThePage() {
        val activity = start()
        val chooser = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            // The intent returned by createIntent is what the activity must start, as the
            // assertSame below checks.
            override fun createIntent() = chooser
        }
        var chosen: Array<Uri>? = null

        webViewOf(activity).customWebChromeClient.onShowFileChooser(webViewOf(activity), ValueCallback { chosen = it }, params)

        val started = shadowOf(activity).nextStartedActivityForResult
        // The chooser is started for a result under the activity's request code for file uploads.
        assertEquals(MainActivity.REQUESTCODE_FILEUPLOAD_WEBVIEW, started.requestCode)
        assertSame(chooser, started.intent)
        // Delivering the result runs FileChooserParams.parseResult, which needs the WebView
        // provider installed only inside this block.
        withWebViewProvider {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://bilder/1")))
        }
        // The page's callback receives the chosen content URI as a one-element array.
        assertEquals(listOf(Uri.parse("content://bilder/1")), chosen!!.toList())
    }

    /**
     * FileChooserParams.parseResult asks the device's WebView provider, which Robolectric lacks: this
     * one answers with the result's data, as the platform's does for a chosen file.
     */
    private fun withWebViewProvider(block: () -> Unit) {
        val loader = WebView::class.java.classLoader
        // The Statics proxy answers parseFileChooserResult with the result intent's data wrapped
        // in a one-element array, or null when there is no intent or no data. Every other method
        // returns null.
        val statics = Proxy.newProxyInstance(loader, arrayOf(Class.forName("android.webkit.WebViewFactoryProvider\$Statics", true, loader))) { _, method, args ->
            if (method.name == "parseFileChooserResult") (args[1] as Intent?)?.data?.let { arrayOf(it) } else null
        }
        // The provider proxy returns the Statics for getStatics and null for everything else.
        val provider = Proxy.newProxyInstance(loader, arrayOf(Class.forName("android.webkit.WebViewFactoryProvider", true, loader))) { _, method, _ ->
            if (method.name == "getStatics") statics else null
        }
        // Setting the factory's static instance makes it hand out this proxy instead of loading a
        // provider. The finally block resets it to null so later tests do not inherit it.
        ReflectionHelpers.setStaticField(WebViewFactory::class.java, "sProviderInstance", provider)
        try {
            block()
        } finally {
            ReflectionHelpers.setStaticField(WebViewFactory::class.java, "sProviderInstance", null)
        }
    }

    @Test
    fun aPopupWindowIsHandedToTheSameWebView() {
        val activity = start()
        val webView = webViewOf(activity)
        var delivered: WebView? = null
        // The handler runs on the main looper and records the web view placed into the message's
        // transport.
        val handler = Handler(Looper.getMainLooper()) { message ->
            delivered = (message.obj as WebView.WebViewTransport).webView
            true
        }
        val message = Message.obtain(handler, 0, webView.WebViewTransport())

        // onCreateWindow returns true and sends the message with the transport set to the same web
        // view, so no second WebView is made.
        assertTrue(webView.customWebChromeClient.onCreateWindow(webView, false, true, message))

        // The sent message only reaches the handler once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(webView, delivered)
    }
}
