/*
 * Handles a WebView's browser-chrome events by working directly on the hosting Activity's views.
 * HTML5 fullscreen video goes into a separate container while the web view and bottom bar are
 * hidden. It also drives a progress bar, loads new-window requests into the same web view, and
 * hands file-upload requests to the Activity. Views are looked up inside the callbacks, so
 * onShowCustomView must run before onHideCustomView, which uses the lateinit fields it sets.
 */
package no.selrilia.commonapp.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.google.android.material.bottomnavigation.BottomNavigationView

import no.selrilia.commonapp.MainActivity
import no.selrilia.commonapp.R

class CustomWebChromeClient(context: Context) : WebChromeClient() {

    private lateinit var webView: View
    private lateinit var bottombar: BottomNavigationView

    /**
     * The cast runs at construction, so a context that is not an Activity throws
     * ClassCastException right away.
     */
    private val currentActivity = context as Activity
    /**
     * Non-null only while a fullscreen view is shown; onShowCustomView uses this to turn away a
     * second request.
     */
    private var fullscreenView: View? = null
    private var fullscreenViewCallback: CustomViewCallback? = null
    private lateinit var videoViewContainer: FrameLayout
    /**
     * Set by onShowFileChooser; because that method returns true, the WebView waits for this
     * callback to be invoked.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    companion object {
        const val TAG = "CustomWebChromeClient"
    }

    /**
     * True sets immersive sticky flags that hide the status and navigation bars and let the layout
     * extend beneath them; false resets to SYSTEM_UI_FLAG_VISIBLE. A null view throws at the !! in
     * either branch.
     */
    private fun setFullScreen(fullScreen: Boolean, view: View?) {
        if (fullScreen) {
            view!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            view!!.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Returning false leaves console messages to the default handling.
        return false
    }

    /**
     * Rather than opening a new window, passes the existing web view back through the transport,
     * so the popup's content loads in the main web view.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        webView = currentActivity.findViewById(R.id.webView)
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = webView as WebView
        // Delivers the transport to the WebView; returning true reports that a window was
        // supplied.
        resultMsg.sendToTarget()

        return true
    }

    // Called when exiting fullscreen mode
    override fun onHideCustomView() {
        super.onHideCustomView()

        // Restores the views hidden by onShowCustomView; webView and bottombar throw if that
        // method never initialised them.
        webView.visibility = View.VISIBLE
        bottombar.visibility = View.VISIBLE

        videoViewContainer.visibility = View.GONE
        fullscreenView!!.visibility = View.GONE
        videoViewContainer.removeView(fullscreenView)
        // Call the callback provided to
        // onShowCustomView()
        fullscreenViewCallback!!.onCustomViewHidden()

        // Flags are reset on the web view, because the fullscreen view has just been removed from
        // the container.
        setFullScreen(false, webView)
        // Clean up
        fullscreenView = null
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        // Looked up on every event; the bar shows at any value and hides only at exactly 100, e.g.
        // 40 keeps it visible and 100 hides it.
        val progressBar = currentActivity.findViewById<ProgressBar>(R.id.progressBar)

        progressBar.visibility = View.VISIBLE
        progressBar.progress = progress

        if (progress == 100) {
            progressBar.visibility = View.GONE
        }
    }

    // Called when entering fullscreen mode
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // Any exception, such as a missing view id, is caught and ignored.
        try {
            // If there is already a fullscreenView
            // in progress, go ahead and call the
            // callback.
            if (fullscreenView != null) {
                callback.onCustomViewHidden()
                return
            }

            videoViewContainer = currentActivity.findViewById(R.id.videoViewContainer)
            webView = currentActivity.findViewById(R.id.webView)
            bottombar = currentActivity.findViewById(R.id.bar)

            // Set the fullscreenView to the
            // view we receive here
            fullscreenView = view

            webView.visibility = View.GONE
            bottombar.visibility = View.GONE
            videoViewContainer.visibility = View.VISIBLE

            // The video view replaces the hidden web view on screen until onHideCustomView removes
            // it.
            videoViewContainer.addView(view)

            fullscreenViewCallback = callback

            setFullScreen(true, fullscreenView)
        } catch (ex: Exception) { }
    }

    /**
     * Stores the callback and starts the chooser intent built from the page's parameters. The
     * result comes back to the Activity under REQUESTCODE_FILEUPLOAD_WEBVIEW.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {

        this.filePathCallback = filePathCallback

        var intent: Intent? = fileChooserParams?.createIntent()

        currentActivity.startActivityForResult(intent, MainActivity.REQUESTCODE_FILEUPLOAD_WEBVIEW)
        return true
    }
}
