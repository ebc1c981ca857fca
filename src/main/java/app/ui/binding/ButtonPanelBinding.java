/*
 * Holds typed references to the views of a FrameLayout panel with three buttons and a title text.
 * inflate builds the view tree from LayoutIds.buttonPanel and hands its root to bind, which looks
 * up each child by id and either returns a filled binding or throws naming the first id it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class ButtonPanelBinding {
    private final FrameLayout rootView;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final TextView titleText;

    private ButtonPanelBinding(FrameLayout rootView, Button firstButton, Button secondButton,
            Button thirdButton, TextView titleText) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.titleText = titleText;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ButtonPanelBinding bind(View view) {
        int id;
        // The labeled block sends every failed lookup to the single throw below. id is set before
        // each search, so the message names the first missing view. Example: if panelFirstButton
        // resolves but panelSecondButton does not, id is panelSecondButton when the break runs.
        missingId: {
            id = ViewIds.panelFirstButton;
            Button firstButton = ViewBindings.findChildViewById(view, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.panelSecondButton;
            Button secondButton = ViewBindings.findChildViewById(view, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.panelThirdButton;
            Button thirdButton = ViewBindings.findChildViewById(view, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ViewIds.panelTitleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout; any other root type fails here with
            // ClassCastException.
            return new ButtonPanelBinding((FrameLayout) view, firstButton, secondButton, thirdButton,
                    titleText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));
    }

    public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params. The
        // root is added by hand only when attachToParent is true, and bind runs either way.
        View root = inflater.inflate(LayoutIds.buttonPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
