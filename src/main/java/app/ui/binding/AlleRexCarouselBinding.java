/*
 * Binds the carousel item layout: a ConstraintLayout root with two images, four texts, a scalable
 * button, an inner container and a horizontal grid for the cards. inflate creates the layout and
 * passes its root to bind, which fetches the nine children by id in declaration order and stores
 * them in final fields. Lookups stop at the first id that finds nothing, and that id's resource
 * name then goes into a NullPointerException, so a returned binding has every view present.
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

import dk.tv2.tv2playtv.utils.widget.ScalableButton;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class AlleRexCarouselBinding {
  private final ConstraintLayout rootView;

  public final ImageView image1;

  public final TextView text1;

  public final ScalableButton button;

  public final TextView text2;

  public final ConstraintLayout container;

  public final HorizontalGridView gridView;

  public final ImageView image2;

  public final TextView text3;

  /**
   * text4 is bound from ViewIds.infoText, unlike the carousel-prefixed ids of the other texts.
   */
  public final TextView text4;

  private AlleRexCarouselBinding(ConstraintLayout rootView, ImageView image1, TextView text1,
      ScalableButton button, TextView text2, ConstraintLayout container,
      HorizontalGridView gridView, ImageView image2, TextView text3, TextView text4) {
    this.rootView = rootView;
    this.image1 = image1;
    this.text1 = text1;
    this.button = button;
    this.text2 = text2;
    this.container = container;
    this.gridView = gridView;
    this.image2 = image2;
    this.text3 = text3;
    this.text4 = text4;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AlleRexCarouselBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is not attached here; adding it by hand when asked keeps the inflated view, not the
    // parent, as what bind receives.
    View root = inflater.inflate(LayoutIds.carouselItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because the success path casts it to one.
   */
  public static AlleRexCarouselBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.carouselImage1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = ViewIds.carouselText1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = ViewIds.carouselButton;
      ScalableButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.carouselText2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = ViewIds.carouselContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.gridView;
      HorizontalGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = ViewIds.carouselImage2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = ViewIds.carouselText3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = ViewIds.infoText;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      return new AlleRexCarouselBinding((ConstraintLayout) rootView, image1, text1, button, text2,
          container, gridView, image2, text3, text4);
    }
    // At this point id is the one whose lookup returned null; getResourceName gives it in
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
