/*
 * Binds a LinearLayout root holding a fragment container and a Toolbar. fragmentPref is the root
 * itself, so only two lookups can fail. bind checks them in order and reports the first missing
 * ID. inflate adds the root to the parent itself only when asked.
 */
package no.selrilia.commonapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.fragment.app.FragmentContainerView;

import no.selrilia.commonapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the layout <code>activity_settings</code>.
 */
public final class ActivitySettingsBinding {
  private final LinearLayout rootView;

  public final LinearLayout fragmentPref;

  public final FragmentContainerView fragmentSettings;

  public final Toolbar toolbar;

  private ActivitySettingsBinding(LinearLayout rootView,
      LinearLayout fragmentPref, FragmentContainerView fragmentSettings,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentPref = fragmentPref;
    this.fragmentSettings = fragmentSettings;
    this.toolbar = toolbar;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySettingsBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast comes before any id is assigned, so a wrong root type throws ClassCastException
      // instead of reaching the missing-ID message.
      LinearLayout fragmentPref = (LinearLayout) rootView;

      id = R.id.fragment_settings;
      FragmentContainerView fragmentSettings = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((LinearLayout) rootView, fragmentPref, fragmentSettings,
          toolbar);
    }
    // Reached only after a break, so id is already set to R.id.fragment_settings or R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
    // A null parent means the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the root, and bind can cast it to
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
