/*
 * Binds a row layout rooted at a LinearLayout that holds a title, an icon, a value text, a
 * ProgressBar, a caption and a footer. inflate inflates LayoutIds.progressBarRowLayout, optionally
 * attaches it and passes it to bind. bind resolves the six children in declaration order and
 * returns the holder or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ProgressBarRowBinding {
  private final LinearLayout rootView;

  public final TextView titleText;

  /**
   * Looked up under ViewIds.rightIconId.
   */
  public final ImageView iconImage;

  /**
   * Filled from ViewIds.summaryId.
   */
  public final TextView valueText;

  public final ProgressBar progressBar;

  /**
   * Filled from ViewIds.timeId, while footerText below takes ViewIds.captionId. Field names and
   * ids differ, so when remapping, edit the lookups in bind, not just the names.
   */
  public final TextView captionText;

  public final TextView footerText;

  private ProgressBarRowBinding(LinearLayout rootView, TextView titleText, ImageView iconImage,
      TextView valueText, ProgressBar progressBar, TextView captionText, TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.valueText = valueText;
    this.progressBar = progressBar;
    this.captionText = captionText;
    this.footerText = footerText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A root that lacks any of the six ids fails fast. For example, a layout with a title and an
   * icon but no summary view stops at the third lookup, and the message names the resource behind
   * summaryId.
   */
  public static ProgressBarRowBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the error below.
    int id;
    missingId: {
      id = ViewIds.titleId;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.rightIconId;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.summaryId;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.progressBarId;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.timeId;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.captionId;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ProgressBarRowBinding((LinearLayout) rootView, titleText, iconImage, valueText,
          progressBar, captionText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProgressBarRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; the view joins it through
    // addView only when attachToParent is true.
    View root = inflater.inflate(LayoutIds.progressBarRowLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
