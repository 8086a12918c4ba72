/*
 * Binds a FrameLayout root holding a bottom navigation view, an included web content layout and a
 * video container. bind resolves children by ID in order and stops at the first one missing. The
 * include is handed to ContentWebviewBinding, which checks that layout's own children.
 * mainFramelayout is the root itself rather than a looked-up child.
 */
package no.selrilia.commonapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import no.selrilia.commonapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the layout <code>activity_main</code>.
 */
public final class ActivityMainBinding {
  private final FrameLayout rootView;

  public final BottomNavigationView bar;

  public final ContentWebviewBinding includeWebview;

  public final FrameLayout mainFramelayout;

  public final FrameLayout videoViewContainer;

  private ActivityMainBinding(FrameLayout rootView, BottomNavigationView bar,
      ContentWebviewBinding includeWebview, FrameLayout mainFramelayout,
      FrameLayout videoViewContainer) {
    this.rootView = rootView;
    this.bar = bar;
    this.includeWebview = includeWebview;
    this.mainFramelayout = mainFramelayout;
    this.videoViewContainer = videoViewContainer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bar;
      BottomNavigationView bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.include_webview;
      View includeWebview = ViewBindings.findChildViewById(rootView, id);
      if (includeWebview == null) {
        break missingId;
      }
      // If the included layout lacks its progress bar or web view, the nested bind throws its own
      // NullPointerException and this label is not used.
      ContentWebviewBinding binding_includeWebview = ContentWebviewBinding.bind(includeWebview);

      // Taken from the root instead of found by ID, so it can never be missing and is the same
      // object that getRoot returns.
      FrameLayout mainFramelayout = (FrameLayout) rootView;

      id = R.id.videoViewContainer;
      FrameLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, bar, binding_includeWebview,
          mainFramelayout, videoViewContainer);
    }
    // id still holds the last lookup tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is bound, then attaches it manually when
    // requested.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
