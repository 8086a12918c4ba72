/*
 * Sets up a WebView that, during construction, enables JavaScript, DOM storage, pinch zoom and a
 * wide viewport, and sends downloads to an external ACTION_VIEW activity. It also installs its own
 * view and chrome clients plus a JSInterface bridge, then loads the address from the urlToSite
 * resource. All three constructors repeat the same steps in the same order.
 */
package no.selrilia.commonapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import no.selrilia.commonapp.R;
import no.selrilia.commonapp.StatsParamsKt;

/**
 * The suppression covers the setJavaScriptEnabled(true) call that each constructor makes.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class CustomWebView extends WebView {
   public static final CustomWebView.Companion Companion = new CustomWebView.Companion();
   private final String baseUrl;
   private CustomWebViewClient customWebViewClient;
   private CustomWebChromeClient customWebChromeClient;
   public static final String TAG = "CustomWebView";

   public CustomWebView(Context context) {
      super(context);
      // JavaScript must be on for page script to reach the bridge object added below under the
      // name android.
      this.getSettings().setJavaScriptEnabled(true);
      this.getSettings().setBuiltInZoomControls(true);
      this.getSettings().setDisplayZoomControls(false);
      this.getSettings().setUseWideViewPort(true);
      this.getSettings().setDomStorageEnabled(true);
      this.getSettings().setDefaultTextEncodingName("UTF-8");
      // Uses the cache per normal HTTP rules, hitting the network when entries
      // are stale.
      this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      // Together with the wide viewport setting, this zooms out pages that give no viewport width
      // so they fit the screen width.
      this.getSettings().setLoadWithOverviewMode(true);
      this.setDownloadListener(new DownloadListener() {
         public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Any download the page starts goes to whichever activity handles ACTION_VIEW for that
            // URL, and nothing is downloaded inside the view.
            CustomWebView.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
         }
      });
      // Cookies from domains other than the loaded page's domain are stored for this view too.
      CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
      // Both clients are built from the view's context and kept in fields for the getters, then
      // registered with the WebView.
      this.customWebViewClient = new CustomWebViewClient(this.getContext());
      this.customWebChromeClient = new CustomWebChromeClient(this.getContext());
      this.setWebViewClient(this.customWebViewClient);
      this.setWebChromeClient(this.customWebChromeClient);
      // Resolved before loading because the load at the end of the constructor reads this field.
      this.baseUrl = this.getResources().getString(R.string.urlToSite);
      // This is a static call, so it switches remote debugging off for every WebView in the
      // process, not just this one.
      WebView.setWebContentsDebuggingEnabled(false);
      // A fixed marker is appended to the default user agent string, so requests from this view
      // carry it in their User-Agent header.
      this.getSettings().setUserAgentString(this.getSettings().getUserAgentString() + "  _app_  ");
      // Each view gets its own JSInterface, so its run-once flags belong to that view and start
      // false for every new view.
      this.addJavascriptInterface(new JSInterface(this.getContext()), "android");
      this.requestFocus();
      // The load comes last so that every setting, both clients and the bridge apply to the first
      // page; the URL is the base URL passed through StatsParamsKt.addStatsParams.
      this.loadUrl(StatsParamsKt.addStatsParams(this.baseUrl, this.getContext()));
   }

   /**
    * This is the constructor used when the view is inflated from layout XML, and it runs the same
    * setup; any change to the setup must be made in all three constructors.
    */
   public CustomWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.getSettings().setJavaScriptEnabled(true);
      this.getSettings().setBuiltInZoomControls(true);
      this.getSettings().setDisplayZoomControls(false);
      this.getSettings().setUseWideViewPort(true);
      this.getSettings().setDomStorageEnabled(true);
      this.getSettings().setDefaultTextEncodingName("UTF-8");
      this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      this.getSettings().setLoadWithOverviewMode(true);
      this.setDownloadListener(new DownloadListener() {
         public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            CustomWebView.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
         }
      });
      CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
      this.customWebViewClient = new CustomWebViewClient(this.getContext());
      this.customWebChromeClient = new CustomWebChromeClient(this.getContext());
      this.setWebViewClient(this.customWebViewClient);
      this.setWebChromeClient(this.customWebChromeClient);
      this.baseUrl = this.getResources().getString(R.string.urlToSite);
      WebView.setWebContentsDebuggingEnabled(false);
      this.getSettings().setUserAgentString(this.getSettings().getUserAgentString() + "  _app_  ");
      this.addJavascriptInterface(new JSInterface(this.getContext()), "android");
      this.requestFocus();
      this.loadUrl(StatsParamsKt.addStatsParams(this.baseUrl, this.getContext()));
   }

   public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.getSettings().setJavaScriptEnabled(true);
      this.getSettings().setBuiltInZoomControls(true);
      this.getSettings().setDisplayZoomControls(false);
      this.getSettings().setUseWideViewPort(true);
      this.getSettings().setDomStorageEnabled(true);
      this.getSettings().setDefaultTextEncodingName("UTF-8");
      this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
      this.getSettings().setLoadWithOverviewMode(true);
      this.setDownloadListener(new DownloadListener() {
         public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            CustomWebView.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
         }
      });
      CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
      this.customWebViewClient = new CustomWebViewClient(this.getContext());
      this.customWebChromeClient = new CustomWebChromeClient(this.getContext());
      this.setWebViewClient(this.customWebViewClient);
      this.setWebChromeClient(this.customWebChromeClient);
      this.baseUrl = this.getResources().getString(R.string.urlToSite);
      WebView.setWebContentsDebuggingEnabled(false);
      this.getSettings().setUserAgentString(this.getSettings().getUserAgentString() + "  _app_  ");
      this.addJavascriptInterface(new JSInterface(this.getContext()), "android");
      this.requestFocus();
      this.loadUrl(StatsParamsKt.addStatsParams(this.baseUrl, this.getContext()));
   }

   public final String getBaseUrl() {
      return this.baseUrl;
   }

   public final CustomWebChromeClient getCustomWebChromeClient() {
      return this.customWebChromeClient;
   }

   public final CustomWebViewClient getCustomWebViewClient() {
      return this.customWebViewClient;
   }

   /**
    * Only the stored field changes, and the WebView keeps the chrome client registered in the
    * constructor until setWebChromeClient is called again.
    */
   public final void setCustomWebChromeClient(CustomWebChromeClient customWebChromeClient) {
      this.customWebChromeClient = customWebChromeClient;
   }

   public final void setCustomWebViewClient(CustomWebViewClient customWebViewClient) {
      this.customWebViewClient = customWebViewClient;
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
