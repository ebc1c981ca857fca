/*
 * Binds the image-overlay layout: inflate inflates it detached, adds it to the parent if asked,
 * then calls bind, which finds the image view child and wraps it with the FrameLayout root. A
 * missing child raises a NullPointerException naming the id's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ImageOverlayLayoutBinding {
  private final FrameLayout rootView;

  public final ImageView imageView;

  private ImageOverlayLayoutBinding(FrameLayout rootView, ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ImageOverlayLayoutBinding bind(View rootView) {
    int id = ViewIds.imageViewId;
    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ImageOverlayLayoutBinding((FrameLayout) rootView, imageView);
  }

  public static ImageOverlayLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach false still lets the inflater size the root from the parent's
    // layout params, while the returned view stays the layout root that bind casts to FrameLayout.
    View root = inflater.inflate(LayoutIds.imageOverlayLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
