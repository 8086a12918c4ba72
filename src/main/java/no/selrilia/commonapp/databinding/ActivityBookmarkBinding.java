/*
 * Gives typed access to a Toolbar, a TextView and a RecyclerView under a LinearLayout root. bind
 * looks up each child by ID in field order and stops at the first one not found. inflate never
 * lets the inflater attach; it adds the root itself when asked, then binds.
 */
package no.selrilia.commonapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import no.selrilia.commonapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the layout <code>activity_bookmark</code>.
 */
public final class ActivityBookmarkBinding {
  private final LinearLayout rootView;

  public final Toolbar bookmarkToolbar;

  public final TextView emptyBookmark;

  public final RecyclerView recyclerview;

  private ActivityBookmarkBinding(LinearLayout rootView,
      Toolbar bookmarkToolbar, TextView emptyBookmark,
      RecyclerView recyclerview) {
    this.rootView = rootView;
    this.bookmarkToolbar = bookmarkToolbar;
    this.emptyBookmark = emptyBookmark;
    this.recyclerview = recyclerview;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityBookmarkBinding bind(View rootView) {
    int id;
    // Breaking out of this label skips the return and reaches the throw with id still holding the
    // lookup that failed. For example, if only the toolbar is found, the message names
    // R.id.empty_bookmark.
    missingId: {
      id = R.id.bookmark_toolbar;
      Toolbar bookmarkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkToolbar == null) {
        break missingId;
      }

      id = R.id.empty_bookmark;
      TextView emptyBookmark = ViewBindings.findChildViewById(rootView, id);
      if (emptyBookmark == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityBookmarkBinding((LinearLayout) rootView, bookmarkToolbar, emptyBookmark,
          recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityBookmarkBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied during inflation.
    return inflate(inflater, null, false);
  }

  public static ActivityBookmarkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root rather than the parent. If
    // attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
