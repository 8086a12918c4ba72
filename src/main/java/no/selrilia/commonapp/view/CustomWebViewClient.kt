/*
 * Controls navigation in the app's WebView. Links with non-web schemes go to another app,
 * main-frame web loads without stats parameters are reloaded with them added, and every load left
 * to the WebView is recorded in currentUrl. When a page starts, the hosting MainActivity switches
 * between article and main menus based on the URL. When a page finishes, listeners are installed
 * that forward user id events to the JavaScript interface named android, and history is cleared on
 * the site's start page.
 */
package no.selrilia.commonapp.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import no.selrilia.commonapp.MainActivity
import no.selrilia.commonapp.R
import no.selrilia.commonapp.StatsParamsKt.addStatsParams
import no.selrilia.commonapp.StatsParamsKt.hasStatsParams

import kotlin.text.contains
import kotlin.text.startsWith

class CustomWebViewClient(private val context: Context) : WebViewClient() {

    /**
     * Starts as Uri.EMPTY and changes only in shouldOverrideUrlLoading.
     */
    var currentUrl: Uri = Uri.EMPTY

    val url: Uri get() = currentUrl

    companion object {
        const val TAG = "CustomWebViewClient"
    }

    /**
     * Failures, including a context that is not a MainActivity, are logged and ignored so page
     * loading carries on.
     */
    private fun showArticleMenu() {
        try {
            (context as MainActivity).showArticleMenu()
        } catch (ex: Exception) {
            Log.e(TAG, "Failed to show articleMenu", ex)
        }
    }

    private fun showMainMenu() {
        try {
            (context as MainActivity).showMainMenu()
        } catch (ex: Exception) {
            Log.e(TAG, "Failed to show showMainMenu", ex)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {

        url?.let { url ->
            // Forward user id events from the page to the JavaScript interface
            val script = "window.addEventListener('isAldaUser',function(e){android.setAldaId(String(e.detail));},true);" + "window.addEventListener('isSpidUser',function(e){android.setSpidId(String(e.detail));},true);"

            // Runs after each finished page, since a new document does not keep window listeners
            // from the one before.
            view?.evaluateJavascript(script) { }

            // Clears back history only when the finished URL is the current one and equals the
            // site root, alone or followed by a query or fragment. For example, root plus "?a=1"
            // matches but root plus "/x" does not.
            if (url == view?.url && (url == context.getString(R.string.urlToSite) ||
                url.startsWith(context.getString(R.string.urlToSite) + "?") ||
                    url.startsWith(context.getString(R.string.urlToSite) + "#"))) {
                view?.clearHistory()
            }
        }

        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        // super is called only when view is non-null.
        view?.let {
            url?.let { url ->
                val hostSite = context.getString(R.string.host_site)
                // The tests run on the whole URL string, not just the host. For example, a
                // host-site URL containing ".html" shows the article menu, while the bare
                // host-site front page shows the main menu.
                if (url.contains(hostSite) && !url.contains("accounts.example") &&
                    (url.contains(".ece") || url.contains(".html") || url.contains("/i/"))) {
                    showArticleMenu()
                } else {
                    showMainMenu()
                }
            }

            super.onPageStarted(view, url, favicon)
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // The default implementation cancels the load
        super.onReceivedSslError(view, handler, error)
    }

    /**
     * Returns true when the load is handled here, by an external app or a reload with stats
     * parameters, and false to let the WebView load it.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val hostSite = context.getString(R.string.host_site)
        try {
            // For schemes other than http and https, the URL goes to an app that can view it; if
            // none resolves, control falls through and returns false.
            if (!(request.url.scheme == "http" || request.url.scheme == "https")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = request.url
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    return true
                }
            } else if (request.isForMainFrame && !hasStatsParams(request.url, context)) {
                val url = addStatsParams(request.url.toString(), context)
                view.loadUrl(url)
                return true
            } else {
                if (request.url.host == hostSite ||
                    request.url.host == "accounts.example") {
                    currentUrl = request.url
                }
            }
        } catch (ex: ActivityNotFoundException) {
            Log.e(TAG, "Failed to open url", ex)
        } catch (ex: Exception) {
            Log.e(TAG, "Failed to open url", ex)
        }

        // Reached on every path that returns false, including caught exceptions and unresolved
        // non-web schemes, so currentUrl holds each URL the WebView goes on to load.
        currentUrl = request.url

        return false
    }
}
