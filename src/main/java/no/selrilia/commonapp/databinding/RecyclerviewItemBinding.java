/*
 * Binds one list row whose LinearLayout root holds an ImageView and two TextViews. bind requires
 * all three children and checks them in order, throwing a NullPointerException that names the
 * first missing one. inflate adds the row to the parent itself only when attachToParent is true.
 */
package no.selrilia.commonapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.selrilia.commonapp.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the layout <code>recyclerview_item</code>.
 */
public final class RecyclerviewItemBinding {
  private final LinearLayout rootView;

  public final ImageView cardviewImage;

  public final TextView cardviewOnlyTitle;

  public final TextView cardviewTitle;

  private RecyclerviewItemBinding(LinearLayout rootView, ImageView cardviewImage,
      TextView cardviewOnlyTitle, TextView cardviewTitle) {
    this.rootView = rootView;
    this.cardviewImage = cardviewImage;
    this.cardviewOnlyTitle = cardviewOnlyTitle;
    this.cardviewTitle = cardviewTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecyclerviewItemBinding bind(View rootView) {
    int id;
    // A break here leaves id set to the failed lookup, so the message resource name matches the
    // missing child.
    missingId: {
      id = R.id.cardview_image;
      ImageView cardviewImage = ViewBindings.findChildViewById(rootView, id);
      if (cardviewImage == null) {
        break missingId;
      }

      id = R.id.cardview_only_title;
      TextView cardviewOnlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardviewOnlyTitle == null) {
        break missingId;
      }

      id = R.id.cardview_title;
      TextView cardviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardviewTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root cast throws ClassCastException for a
      // non-LinearLayout root.
      return new RecyclerviewItemBinding((LinearLayout) rootView, cardviewImage, cardviewOnlyTitle,
          cardviewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RecyclerviewItemBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attach, the row's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  public static RecyclerviewItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the row itself, which bind needs as its root.
    View root = inflater.inflate(R.layout.recyclerview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
