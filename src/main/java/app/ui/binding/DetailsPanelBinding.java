/*
 * Binds a FrameLayout details panel that holds two buttons, a LinearLayout and three text views.
 * inflate creates it from LayoutIds.detailsPanel and calls bind, which resolves the six children
 * by id and throws NullPointerException naming the first id that has no match.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class DetailsPanelBinding {
  private final FrameLayout rootView;

  public final Button actionButton;

  public final LinearLayout detailsLayout;

  public final TextView labelText;

  public final TextView valueText;

  public final Button closeButton;

  public final TextView footerText;

  private DetailsPanelBinding(FrameLayout rootView, Button actionButton,
      LinearLayout detailsLayout, TextView labelText, TextView valueText, Button closeButton,
      TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.detailsLayout = detailsLayout;
    this.labelText = labelText;
    this.valueText = valueText;
    this.closeButton = closeButton;
    this.footerText = footerText;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * A break from the labeled block leaves id at the failed lookup. With actionButton present and
   * detailsLayout absent, the message names detailsLayout.
   */
  public static DetailsPanelBinding bind(View view) {
    int id;
    missingId: {
      id = ViewIds.detailsActionButton;
      Button actionButton = ViewBindings.findChildViewById(view, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(view, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ViewIds.detailsLabelText;
      TextView labelText = ViewBindings.findChildViewById(view, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.detailsValueText;
      TextView valueText = ViewBindings.findChildViewById(view, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.detailsCloseButton;
      Button closeButton = ViewBindings.findChildViewById(view, id);
      if (closeButton == null) {
        break missingId;
      }

      // footerText is resolved through ViewIds.panelTitleText, the same id ButtonPanelBinding uses
      // for its titleText, so the layout must contain a TextView under that id.
      id = ViewIds.panelTitleText;
      TextView footerText = ViewBindings.findChildViewById(view, id);
      if (footerText == null) {
        break missingId;
      }

      // This requires a FrameLayout root; any other root type throws ClassCastException here,
      // after all six lookups have succeeded.
      return new DetailsPanelBinding((FrameLayout) view, actionButton, detailsLayout, labelText, valueText, closeButton, footerText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
    ));
  }

  public static DetailsPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params during inflation. A null parent is valid only when
    // attachToParent is false.
    View root = inflater.inflate(LayoutIds.detailsPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
