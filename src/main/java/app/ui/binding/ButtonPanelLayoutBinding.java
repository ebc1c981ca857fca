/*
 * Binds the button panel layout: a FrameLayout root with two buttons, a LinearLayout of content
 * and four labels, the last of which is a footer. bind checks the seven children by id in a fixed
 * order and keeps them in final fields, and inflate creates the layout before delegating to bind.
 * The first child whose id finds no view stops the search and leads to a NullPointerException
 * carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelLayoutBinding {
  private final FrameLayout rootView;

  public final Button firstButton;

  public final LinearLayout contentLayout;

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final Button secondButton;

  public final TextView footerLabel;

  private ButtonPanelLayoutBinding(FrameLayout rootView, Button firstButton, LinearLayout contentLayout,
      TextView firstLabel, TextView secondLabel, TextView thirdLabel, Button secondButton,
      TextView footerLabel) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.contentLayout = contentLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.secondButton = secondButton;
    this.footerLabel = footerLabel;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Works on any view that is already inflated; the root has to be a FrameLayout because of the
   * cast once all children are found.
   */
  public static ButtonPanelLayoutBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the error below.
    int id;
    missingId: {
      id = ViewIds.firstButtonId;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.contentLayoutId;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.firstLabelId;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.secondLabelId;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.thirdLabelId;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ViewIds.secondButtonId;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.footerLabelId;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      // Reached only after all seven lookups have returned views, so no field is null.
      return new ButtonPanelLayoutBinding((FrameLayout) rootView, firstButton, contentLayout, firstLabel,
          secondLabel, thirdLabel, secondButton, footerLabel);
    }
    // id is the id of the failed lookup, since each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The parent only supplies layout parameters during inflation; attachToParent true adds the root
   * afterwards and so needs a non-null parent, while with false the caller must add the root
   * itself.
   */
  public static ButtonPanelLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.buttonPanelLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
