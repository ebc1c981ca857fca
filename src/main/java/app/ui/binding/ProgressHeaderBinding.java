/*
 * Binds a header layout rooted at a ConstraintLayout with a title, three icons, two text lines and
 * a progress indicator. bind finds the seven children by id in a fixed order and builds the holder
 * only when all of them exist; otherwise it throws with the resource name of the first one
 * missing. inflate inflates LayoutIds.progressHeaderLayout, optionally attaches it and delegates
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ProgressHeaderBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final ImageView leftIcon;

  public final ImageView centerIcon;

  public final ImageView rightIcon;

  /**
   * Bound to ViewIds.timeId.
   */
  public final TextView firstText;

  /**
   * Bound to ViewIds.captionId.
   */
  public final TextView secondText;

  /**
   * Bound to ViewIds.progressIndicatorId, not the progressBarId used by the row bindings.
   */
  public final ProgressBar progressBar;

  private ProgressHeaderBinding(ConstraintLayout rootView, TextView titleText, ImageView leftIcon,
      ImageView centerIcon, ImageView rightIcon, TextView firstText, TextView secondText,
      ProgressBar progressBar) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.firstText = firstText;
    this.secondText = secondText;
    this.progressBar = progressBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProgressHeaderBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the error below.
    int id;
    // The labeled block lets every failed lookup jump to a single error path. The String below
    // reuses the label's name, which Java allows because labels and variables live in separate
    // namespaces.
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

      id = ViewIds.centerIconId;
      ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
      if (centerIcon == null) {
        break missingId;
      }

      id = ViewIds.rightIconId;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ViewIds.timeId;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.captionId;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.progressIndicatorId;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null, so every public field of the
      // holder is set.
      return new ProgressHeaderBinding((ConstraintLayout) rootView, titleText, leftIcon, centerIcon,
          rightIcon, firstText, secondText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProgressHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so that bind runs on the new layout's own root. If
    // attaching, inflate would return the parent instead.
    View root = inflater.inflate(LayoutIds.progressHeaderLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
