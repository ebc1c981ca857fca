/*
 * Binds a ConstraintLayout-rooted layout that holds a title text, a horizontal grid and an image,
 * and also exposes the root itself as container. inflate creates the tree and delegates to bind.
 * bind checks the title, grid and image ids in that order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class GridWithTitleBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound from the title id, the same id SearchHeaderBinding reads for its label. Each lookup
   * searches only its own root, so the two layouts resolve their own views.
   */
  public final TextView text;

  public final HorizontalGridView gridView;

  public final ConstraintLayout container;

  public final ImageView image;

  private GridWithTitleBinding(ConstraintLayout rootView, TextView text,
      HorizontalGridView gridView, ConstraintLayout container, ImageView image) {
    this.rootView = rootView;
    this.text = text;
    this.gridView = gridView;
    this.container = container;
    this.image = image;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GridWithTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.gridWithTitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GridWithTitleBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.title;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.gridView;
      HorizontalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // container is the root cast rather than a looked-up child, so it can never be missing, and
      // container and getRoot return the same object. This cast runs before the image check, so a
      // wrong root type throws ClassCastException even when the image is absent.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.gridImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new GridWithTitleBinding((ConstraintLayout) rootView, text, gridView, container, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
