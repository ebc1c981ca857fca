/*
 * Holds typed references to the five children of a form layout rooted at a ConstraintLayout: two
 * FrameLayout containers, a title and a subtitle TextView, and an EditText. inflate inflates
 * LayoutIds.constraintLayout, optionally adds it to the parent and then calls bind. bind resolves
 * each child by id and either returns a filled holder or throws on the first absent one. Fields
 * are final and public, so a holder is fixed once built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ConstraintBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout container;

  public final TextView titleText;

  public final TextView subtitleText;

  public final EditText inputField;

  public final FrameLayout secondContainer;

  private ConstraintBinding(ConstraintLayout rootView, FrameLayout container, TextView titleText,
      TextView subtitleText, EditText inputField, FrameLayout secondContainer) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.inputField = inputField;
    this.secondContainer = secondContainer;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConstraintBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the error below.
    int id;
    missingId: {
      id = ViewIds.containerId;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.formTitleId;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.formSubtitleId;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.inputId;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.secondContainerId;
      FrameLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      return new ConstraintBinding((ConstraintLayout) rootView, container, titleText, subtitleText,
          inputField, secondContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ConstraintBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without adding the view yet. addView
    // then attaches it only when asked, so parent must be non-null in that case.
    View root = inflater.inflate(LayoutIds.constraintLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
