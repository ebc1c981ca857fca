/*
 * Binds a card layout rooted at a ConstraintLayout and exposes its icon and badge ImageViews, a
 * plain View held as divider, and a caption TextView. bind checks the four children in a fixed
 * order and throws a NullPointerException naming the first one absent. inflate inflates
 * LayoutIds.imageCardLayout and feeds the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding {
  private final ConstraintLayout rootView;

  public final ImageView iconImage;

  public final View divider;

  public final ImageView badgeImage;

  public final TextView captionText;

  private ImageCardBinding(ConstraintLayout rootView, ImageView iconImage, View divider,
      ImageView badgeImage, TextView captionText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.divider = divider;
    this.badgeImage = badgeImage;
    this.captionText = captionText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageCardBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the error below.
    int id;
    missingId: {
      id = ViewIds.iconId;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.dividerId;
      // Typed only as View, so any widget under dividerId satisfies the lookup.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.badgeImageId;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ViewIds.captionId;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout; any other root makes it
      // throw ClassCastException after all four children were found.
      return new ImageCardBinding((ConstraintLayout) rootView, iconImage, divider, badgeImage, captionText);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message. It
    // throws Resources.NotFoundException itself if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ImageCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.imageCardLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
