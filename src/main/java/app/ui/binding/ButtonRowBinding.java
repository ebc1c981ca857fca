/*
 * Holds typed references to a row layout with a title, two ScalableButtons and a description.
 * inflate creates the layout from LayoutIds.buttonRow and hands it to bind. bind looks up each
 * child by ID in a fixed order and keeps the results in final fields. The first child that is not
 * found ends bind with a NullPointerException carrying that child's resource name.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.tv2.tv2playtv.utils.widget.ScalableButton;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class ButtonRowBinding {
    private final LinearLayout rootView;

    /**
     * This is the root view itself, cast to LinearLayout, so it is the same object that getRoot
     * returns.
     */
    public final LinearLayout buttons;

    public final TextView description;

    public final ScalableButton primaryButton;

    public final ScalableButton secondaryButton;

    public final TextView title;

    private ButtonRowBinding(
            LinearLayout rootView,
            TextView title,
            ScalableButton primaryButton,
            LinearLayout buttons,
            ScalableButton secondaryButton,
            TextView description) {
        this.rootView = rootView;
        this.title = title;
        this.primaryButton = primaryButton;
        this.buttons = buttons;
        this.secondaryButton = secondaryButton;
        this.description = description;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ButtonRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false builds the root's layout params for
        // parent without adding the view to it; adding is left to the next step.
        View root = inflater.inflate(LayoutIds.buttonRow, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonRowBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.buttonRowTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.primaryButton;
            ScalableButton primaryButton = (ScalableButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            // There is no lookup here because the child search never matches the root itself, so
            // the root is cast directly; a root that is not a LinearLayout throws
            // ClassCastException.
            LinearLayout buttons = (LinearLayout) rootView;

            id = ViewIds.secondaryButton;
            ScalableButton secondaryButton = (ScalableButton) ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ViewIds.buttonRowDescription;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            return new ButtonRowBinding((LinearLayout) rootView, title, primaryButton, buttons,
                    secondaryButton, description);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
