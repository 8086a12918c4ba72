/*
 * Hosts the app's main WebView and bottom navigation bar, and routes bar taps to bookmarking, the
 * home page, settings, the bookmark list and sharing. onCreate inflates the binding, wires the bar
 * listener and, when online, asks CnpViewModel to subscribe with a stored token or build a
 * fallback topic list. It then passes the launch intent through onNewIntent so a "url" extra opens
 * in the WebView. Every URL loaded from here goes through addStatsParams, and shared URLs go
 * through removeStatsParams. onActivityResult tells results apart by the two request codes: a
 * bookmark URL to load, or a file-chooser result for the WebView.
 */
package no.selrilia.commonapp

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.Snackbar

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import no.selrilia.commonapp.CustomFunctionsKt.observeOnce
import no.selrilia.commonapp.StatsParamsKt.addStatsParams
import no.selrilia.commonapp.StatsParamsKt.removeStatsParams

import no.selrilia.commonapp.bookmark.BookmarkViewModel
import no.selrilia.commonapp.cnp.CnpViewModel
import no.selrilia.commonapp.databinding.ActivityMainBinding
import no.selrilia.commonapp.topic.Topic

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    private val bookmarkViewModel: BookmarkViewModel by viewModels()
    private val cnpViewModel: CnpViewModel by viewModels()
    private lateinit var binding: ActivityMainBinding
    /**
     * Root of the binding, assigned in onCreate before displayFirstSettings anchors its Snackbar
     * to it.
     */
    lateinit var view: View
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Lets showArticleMenu and showMainMenu skip menu work when the wanted group is already
     * showing; starting true makes showMainMenu a no-op until showArticleMenu has run.
     */
    private var isMainMenuSelected = true

    /**
     * Delegates to addBookmark(String) with the WebView's current URL; only on success does the
     * item's icon switch to the bookmarked drawable, and a long toast reports either outcome.
     */
    private fun addBookmark(item: MenuItem) {
        if (addBookmark(binding.includeWebview.webView.url)) {
            item.setIcon(R.drawable.ic_bookmark)
            Toast.makeText(
                applicationContext,
                getString(R.string.toast_menu_bookmark_added),
                Toast.LENGTH_LONG
            ).show()
        } else
            Toast.makeText(
                applicationContext,
                getString(R.string.toast_menu_bookmark_added_failed),
                Toast.LENGTH_LONG
            ).show()
    }

    private fun addNotificationChannels() {
        // Notification channels exist only from API 26 on, so older devices skip this entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // observeOnce handles only the first emitted topic list; each topic becomes a channel
            // keyed by its id, and subscribe false or null gives IMPORTANCE_NONE, which keeps that
            // channel silent.
            observeOnce(cnpViewModel.alltopics, this) { topics ->
                for (topic in topics) {
                    val channel = NotificationChannel(
                        topic.id,
                        topic.title,
                        if (topic.subscribe == true) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_NONE
                    )
                    notificationManager.createNotificationChannel(channel)
                }
            }
        }
    }

    private fun displayFirstSettings() {
        // The key defaults to true, so the notice appears once, until the flag is written false
        // below.
        if (sharedPreferences.getBoolean("firstRunV2", true)) {
            val snackbar =
                Snackbar.make(view, resources.getString(R.string.notification_changed), 30000)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)

            // Colours are forced to black text on white, whatever the theme gives the Snackbar.
            textView.setTextColor(Color.BLACK)
            snackbarView.setBackgroundColor(Color.WHITE)
            snackbar.setAction(resources.getString(R.string.notification_changed_action)) {
                startActivity(Intent(baseContext, SettingsActivity::class.java))
            }
                .show()
            // The flag is cleared as soon as the notice is shown, so it is not repeated even if
            // the user never taps the action.
            sharedPreferences.edit().putBoolean("firstRunV2", false).apply()
        }
    }

    private fun onNavigationItemSelectedListener(): NavigationBarView.OnItemSelectedListener {
        // Every branch returns false, so the bar never marks the tapped item as selected; each
        // item behaves as a one-shot button.
        return NavigationBarView.OnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_add_bookmark -> {
                    addBookmark(item)
                    false
                }
                R.id.action_home_page -> {
                    binding.includeWebview.webView.loadUrl(
                        addStatsParams(
                            applicationContext.getString(R.string.urlToSite),
                            applicationContext
                        )
                    )
                    false
                }
                R.id.action_settings -> {
                    startActivity(Intent(baseContext, SettingsActivity::class.java))
                    false
                }
                R.id.action_list_bookmarks -> {
                    val intent = Intent(baseContext, BookmarkActivity::class.java)
                    startActivityForResult(intent, REQUESTCODE_BOOKMARK)
                    false
                }
                R.id.action_share -> {
                    // A null URL skips sharing; otherwise stats params are stripped so the shared
                    // link is the bare page address.
                    binding.includeWebview.webView.url?.run {
                        shareArticle(removeStatsParams(this, applicationContext), binding.includeWebview.webView.title)
                    }
                    false
                }
                else ->
                    false
            }
        }
    }

    private fun shareArticle(url: String?, title: String?) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Nyhetstips: ")
        // The body is a blank line, the title, another blank line, then the URL; the page title
        // also titles the chooser.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n$title\n\n$url")
        sharingIntent.type = "text/plain"
        startActivity(Intent.createChooser(sharingIntent, title))
    }

    // Online when the active network uses cellular, wifi or ethernet
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the capabilities come back null and the method returns false;
        // transports other than the three checked also give false.
        val networkInfo = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        if (networkInfo != null) {
            if (networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            ) {
                return true
            } else if (networkInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                return true
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A bookmark result is used only with RESULT_OK and a non-null "url" extra, which is
        // loaded with stats params added.
        if (requestCode == REQUESTCODE_BOOKMARK && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                intent.getStringExtra("url")?.also { url ->
                    binding.includeWebview.webView.loadUrl(
                        addStatsParams(
                            url,
                            applicationContext
                        )
                    )
                }
            }
        } else if (requestCode == REQUESTCODE_FILEUPLOAD_WEBVIEW) {
            val fileChooserPath =
                binding.includeWebview.webView.customWebChromeClient.filePathCallback
            // The result goes back whatever the resultCode is; parseResult yields null for a
            // cancelled pick, so a pending callback is still answered.
            fileChooserPath?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    intent
                )
            )
        }
        // super is called last for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        // Back walks the WebView history first and finishes the activity only when there is none
        // left.
        if (binding.includeWebview.webView.canGoBack()) {
            binding.includeWebview.webView.goBack()
        } else
            finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)

        binding = ActivityMainBinding.inflate(layoutInflater)
        view = binding.root
        setContentView(view)
        supportActionBar?.hide()
        val webView: WebView = binding.includeWebview.webView
        binding.bar.setOnItemSelectedListener(onNavigationItemSelectedListener())
        // Topic setup runs only when online; an offline launch makes neither call. An empty token
        // counts as missing and leads to the fallback list.
        if (isOnline(this)) {
            val firebasetoken = sharedPreferences.getString("firebasetoken", null)
            if (firebasetoken != null && firebasetoken.isNotEmpty()) {
                cnpViewModel.subcribe(firebasetoken)
            } else {
                cnpViewModel.createFallbackTopiclist()
            }
        }
        // The launching intent goes through the same path as later intents, so a "url" extra is
        // honoured on first start too.
        onNewIntent(intent)
        displayFirstSettings()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only http and https URLs are loaded; for example "mailto:a" has scheme mailto and is
        // ignored.
        intent?.extras?.getString("url")?.takeIf { isWebUrl(it) }?.run {
            binding.includeWebview.webView.loadUrl(addStatsParams(this, applicationContext))
        }
    }

    private fun isWebUrl(url: String): Boolean {
        // A string without a scheme gives a null scheme, and the null-aware equals then returns
        // false for both checks.
        val scheme = Uri.parse(url).scheme
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    fun showArticleMenu() {
        if (isMainMenuSelected) {
            binding.bar.menu.apply {
                setGroupVisible(R.id.menu_group_article, true)
                setGroupVisible(R.id.menu_group_web, false)
            }
            isMainMenuSelected = false
        }
    }

    fun showMainMenu() {
        if (!isMainMenuSelected) {
            binding.bar.menu.apply {
                setGroupVisible(R.id.menu_group_article, false)
                setGroupVisible(R.id.menu_group_web, true)
            }
            isMainMenuSelected = true
        }
    }

    fun addBookmark(url: String?): Boolean {
        if (!url.isNullOrBlank()) {
            // The URL must start with the site address from urlToSite. The greedy group captures
            // from the first "/i/" up to the last "/" after it: ".../i/abc123/title" gives
            // "abc123", while ".../i/a/b/" gives "a/b".
            if (url.startsWith(getString(R.string.urlToSite))) {
                try {
                    val regex = "/i/(.*)/".toRegex()
                    val matchResult = regex.find(url)
                    val articleNumber = matchResult?.groupValues?.get(1)
                    if (!articleNumber.isNullOrBlank()) {
                        bookmarkViewModel.addBookmark(articleNumber)
                        return true
                    }
                } catch (e: Exception) {
                    // Any failure is logged and the method falls through to return false.
                    Log.e(TAG, "saveToBookmark ", e)
                }
            }
        }
        return false
    }

    companion object {

        const val TAG = "MainActivity"
        /**
         * These codes tell bookmark and file-upload results apart in onActivityResult; 84 must
         * match the code used when the file chooser is started.
         */
        const val REQUESTCODE_BOOKMARK = 42
        const val REQUESTCODE_FILEUPLOAD_WEBVIEW = 84
    }
}
