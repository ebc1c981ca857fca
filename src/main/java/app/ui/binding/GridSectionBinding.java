/*
 * Binds a ConstraintLayout-rooted section that holds an image, a guideline, a horizontal grid and
 * two text views, starting either from a fresh inflate or from an existing root. inflate builds
 * the view tree and hands its root to bind. bind resolves the five children in a fixed order and
 * fails on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class GridSectionBinding {
  private final ConstraintLayout rootView;

  public final ImageView image;

  public final Guideline guideline;

  public final HorizontalGridView gridView;

  public final TextView text1;

  public final TextView text2;

  private GridSectionBinding(ConstraintLayout rootView, ImageView image, Guideline guideline,
      HorizontalGridView gridView, TextView text1, TextView text2) {
    this.rootView = rootView;
    this.image = image;
    this.guideline = guideline;
    this.gridView = gridView;
    this.text1 = text1;
    this.text2 = text2;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here, so callers always state the parent and whether to
   * attach; passing true with a null parent fails in addView.
   */
  public static GridSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.gridSection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GridSectionBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.guideline;
      // Guideline is a View subclass, so it is looked up and required like any other child.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The gridView id is shared with GridWithTitleBinding and AlleRexCarouselBinding, and each
      // must hold a HorizontalGridView.
      id = ViewIds.gridView;
      HorizontalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // The two text fields map to sectionText1 and sectionText2; renaming those ids in the layout
      // means changing these lookups.
      id = ViewIds.sectionText1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = ViewIds.sectionText2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The root is cast only after all five children resolve; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new GridSectionBinding((ConstraintLayout) rootView, image, guideline, gridView, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
