/*
 * Binds a list item rooted at a LinearLayout with eleven parts: a title, left and right icons, an
 * action FrameLayout, a subtitle, a nested overlay layout, a status icon, a ProgressBar and three
 * text views. bind resolves them by id in field order; the overlay is found as a plain View and
 * then bound through ProgramInfoBinding.bind, and the field keeps that holder. inflate inflates
 * LayoutIds.progressListItemLayout, optionally attaches it and calls bind. The field set and
 * lookup order match ProgressRowBinding; only the inflated layout differs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ProgressListItemBinding {
  private final LinearLayout rootView;

  public final TextView titleText;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final FrameLayout actionContainer;

  public final TextView subtitleText;

  /**
   * Holds a nested binding rather than a view; it is built from the child found under
   * ViewIds.overlayId.
   */
  public final ProgramInfoBinding overlayBinding;

  public final ImageView statusIcon;

  public final ProgressBar progressBar;

  /**
   * timeText, valueText and detailText come from ViewIds.timeId, ViewIds.valueId and
   * ViewIds.captionId, in that order.
   */
  public final TextView timeText;

  public final TextView valueText;

  public final TextView detailText;

  private ProgressListItemBinding(LinearLayout rootView, TextView titleText, ImageView leftIcon,
      ImageView rightIcon, FrameLayout actionContainer, TextView subtitleText,
      ProgramInfoBinding overlayBinding, ImageView statusIcon, ProgressBar progressBar,
      TextView timeText, TextView valueText, TextView detailText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.actionContainer = actionContainer;
    this.subtitleText = subtitleText;
    this.overlayBinding = overlayBinding;
    this.statusIcon = statusIcon;
    this.progressBar = progressBar;
    this.timeText = timeText;
    this.valueText = valueText;
    this.detailText = detailText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProgressListItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the error below.
    int id;
    missingId: {
      id = ViewIds.titleId;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.leftIconId;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ViewIds.rightIconId;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.actionContainerId;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = ViewIds.subtitleId;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.overlayId;
      // Only presence is checked here. The view is then handed to ProgramInfoBinding.bind, and any
      // exception that call throws leaves this method before the status icon is looked up. A fault
      // inside the overlay is therefore reported ahead of any later missing ids here.
      View overlayBinding = ViewBindings.findChildViewById(rootView, id);
      if (overlayBinding == null) {
        break missingId;
      }
      // An exception from this call propagates with its own message, not the one built below,
      // because the labeled error path is not taken.
      ProgramInfoBinding binding_overlayBinding = ProgramInfoBinding.bind(overlayBinding);

      id = ViewIds.statusIconId;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = ViewIds.progressBarId;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.timeId;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ViewIds.valueId;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.captionId;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // Passes the nested holder, not the raw overlay view, into the constructor.
      return new ProgressListItemBinding((LinearLayout) rootView, titleText, leftIcon, rightIcon,
          actionContainer, subtitleText, binding_overlayBinding, statusIcon, progressBar, timeText,
          valueText, detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProgressListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attached by addView only on request; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.progressListItemLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
