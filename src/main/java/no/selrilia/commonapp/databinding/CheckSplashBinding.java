/*
 * Binds a layout whose root is a CoordinatorLayout and exposes no child views. bind only checks
 * for null and casts, so any other root type throws ClassCastException. inflate never attaches
 * through the inflater and adds the root itself when asked.
 */
package no.selrilia.commonapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import no.selrilia.commonapp.R;

/**
 * View binding for the layout <code>check_splash</code>.
 */
public final class CheckSplashBinding {
  private final CoordinatorLayout rootView;

  private CheckSplashBinding(CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CheckSplashBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CheckSplashBinding((CoordinatorLayout) rootView);
  }

  public static CheckSplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CheckSplashBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so a null parent is accepted unless attachToParent is true.
    View root = inflater.inflate(R.layout.check_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
