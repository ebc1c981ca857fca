/*
 * Binds the image-overlay frame layout: inflate inflates it detached, adds it to the parent when
 * asked and hands the root to bind. bind looks up the overlay image child and wraps it with the
 * root, or throws naming the missing id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class ImageOverlayFrameBinding {
  private final FrameLayout rootView;

  public final ImageView image;

  private ImageOverlayFrameBinding(FrameLayout rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ImageOverlayFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing attach false and calling addView by hand makes inflate return the layout's own root
    // rather than the parent, which is the view bind needs.
    View root = inflater.inflate(LayoutIds.imageOverlayFrame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageOverlayFrameBinding bind(View rootView) {
    // A missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.overlayImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind accepts only a view whose root is a FrameLayout;
      // any other type throws ClassCastException.
      return new ImageOverlayFrameBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
