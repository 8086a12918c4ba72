/*
 * Binds a CoordinatorLayout root holding a ProgressBar and a CustomWebView. ActivityMainBinding
 * also calls bind on its included view. The lookups run in order, and the first null one ends in a
 * NullPointerException naming that ID's resource.
 */
package no.selrilia.commonapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import no.selrilia.commonapp.R;
import no.selrilia.commonapp.view.CustomWebView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the layout <code>content_webview</code>.
 */
public final class ContentWebviewBinding {
  private final CoordinatorLayout rootView;

  public final ProgressBar progressBar;

  public final CustomWebView webView;

  private ContentWebviewBinding(CoordinatorLayout rootView,
      ProgressBar progressBar, CustomWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ContentWebviewBinding bind(View rootView) {
    int id;
    // Each break skips the constructor, and id keeps the ID that was not found, for example
    // R.id.webView when only the progress bar matched.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      CustomWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, including when
      // the include's root is some other type.
      return new ContentWebviewBinding((CoordinatorLayout) rootView, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ContentWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentWebviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.content_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
