/*
 * Binds a FrameLayout player screen: background and logo images, title, info and meta texts, an
 * action button, the player view, a nested DetailInfoBinding for an included layout, and a content
 * ConstraintLayout. bind resolves each child by id in a fixed order, hands the include's root view
 * to DetailInfoBinding.bind, and throws NullPointerException with the first missing resource name.
 * The root view also serves as overlayLayout. inflate creates the tree from LayoutIds.player
 * before calling bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.tv2.player.core.view.Tv2PlayerView;

import androidx.viewbinding.ViewBindings;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class PlayerBinding {
  private final FrameLayout rootView;

  public final ImageView backgroundImage;

  /**
   * This is not looked up: bind stores the root view here, so this field and getRoot() return the
   * same object.
   */
  public final FrameLayout overlayLayout;

  public final TextView titleText;

  public final Tv2PlayerView playerView;

  public final ImageView logoImage;

  public final TextView infoText;

  public final TextView metaText;

  public final Button actionButton;

  /**
   * A nested binding for the include found under ViewIds.playerControls, built by
   * DetailInfoBinding.bind rather than held as a raw view.
   */
  public final DetailInfoBinding controlsInclude;

  public final ConstraintLayout contentLayout;

  private PlayerBinding(FrameLayout rootView, ImageView backgroundImage,
      FrameLayout overlayLayout, TextView titleText, Tv2PlayerView playerView,
      ImageView logoImage, TextView infoText, TextView metaText, Button actionButton,
      DetailInfoBinding controlsInclude, ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.overlayLayout = overlayLayout;
    this.titleText = titleText;
    this.playerView = playerView;
    this.logoImage = logoImage;
    this.infoText = infoText;
    this.metaText = metaText;
    this.actionButton = actionButton;
    this.controlsInclude = controlsInclude;
    this.contentLayout = contentLayout;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static PlayerBinding bind(View view) {
    int id;
    // Each assignment to id comes before its search, so a break reports the first absent view. For
    // example, a missing playerView is reported even if later ids such as playerMetaText are also
    // absent.
    missingId: {
      id = ViewIds.playerBackgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(view, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = ViewIds.playerTitleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.playerView;
      Tv2PlayerView playerView = ViewBindings.findChildViewById(view, id);
      if (playerView == null) {
        break missingId;
      }

      id = ViewIds.playerLogoImage;
      ImageView logoImage = ViewBindings.findChildViewById(view, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ViewIds.playerInfoText;
      TextView infoText = ViewBindings.findChildViewById(view, id);
      if (infoText == null) {
        break missingId;
      }

      id = ViewIds.playerMetaText;
      TextView metaText = ViewBindings.findChildViewById(view, id);
      if (metaText == null) {
        break missingId;
      }

      id = ViewIds.playerActionButton;
      Button actionButton = ViewBindings.findChildViewById(view, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.playerControls;
      View controlsInclude = ViewBindings.findChildViewById(view, id);
      if (controlsInclude == null) {
        break missingId;
      }
      // This runs only after the include view was found. An exception thrown inside the nested
      // bind propagates as is and does not produce this method's missing-view message.
      DetailInfoBinding bindingControlsInclude = DetailInfoBinding.bind(controlsInclude);

      id = ViewIds.playerContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The view is cast to FrameLayout twice, once as root and once as overlayLayout. A root of
      // another type throws ClassCastException here.
      return new PlayerBinding((FrameLayout) view, backgroundImage, (FrameLayout) view,
          titleText, playerView, logoImage, infoText, metaText, actionButton,
          bindingControlsInclude, contentLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        view.getResources().getResourceName(id)
        ));
  }

  public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so inflate returns the player root. attachToParent then
    // adds it to parent, which must be non-null in that case.
    View root = inflater.inflate(LayoutIds.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
