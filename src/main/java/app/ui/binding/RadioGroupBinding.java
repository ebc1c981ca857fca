/*
 * Binds a layout rooted at a FrameLayout that holds two RadioButtons and a RadioGroup. bind looks
 * them up in that order and throws naming the first absent id. inflate inflates
 * LayoutIds.radioGroupLayout, optionally attaches it and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class RadioGroupBinding {
  private final FrameLayout rootView;

  public final RadioButton firstRadio;

  public final RadioButton secondRadio;

  public final RadioGroup radioGroup;

  private RadioGroupBinding(FrameLayout rootView, RadioButton firstRadio, RadioButton secondRadio,
      RadioGroup radioGroup) {
    this.rootView = rootView;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.radioGroup = radioGroup;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static RadioGroupBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the error below.
    int id;
    missingId: {
      id = ViewIds.firstRadioId;
      // The buttons are searched for under the root, not under radioGroup, and before it, so a
      // missing group is reported only after both buttons resolve.
      RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }

      id = ViewIds.secondRadioId;
      RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }

      id = ViewIds.radioGroupId;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // Checked state is not touched here; the holder only stores references to the found views.
      return new RadioGroupBinding((FrameLayout) rootView, firstRadio, secondRadio, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static RadioGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching lets bind receive the layout's own FrameLayout root; a non-null
    // parent is needed only when attachToParent is true.
    View root = inflater.inflate(LayoutIds.radioGroupLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
