/*
 * Collects the views of a FrameLayout input form: two buttons, three text views, a
 * TextInputEditText and a TextInputLayout. inflate inflates LayoutIds.loginForm and calls bind,
 * which resolves the seven children by id in order and throws NullPointerException naming the
 * first id not present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class LoginFormBinding {
    private final FrameLayout rootView;

    public final Button submitButton;

    public final TextView titleText;

    public final Button cancelButton;

    public final TextView messageText;

    /**
     * The editable field. inputLayout is found separately by its own id, so both references come
     * from the layout and neither is derived from the other.
     */
    public final TextInputEditText inputEditText;

    public final TextInputLayout inputLayout;

    public final TextView footerText;

    private LoginFormBinding(FrameLayout rootView, Button submitButton, TextView titleText,
            Button cancelButton, TextView messageText, TextInputEditText inputEditText,
            TextInputLayout inputLayout, TextView footerText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
        this.inputEditText = inputEditText;
        this.inputLayout = inputLayout;
        this.footerText = footerText;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LoginFormBinding bind(View view) {
        int id;
        // Lookups stop at the first null, and id then holds the failing id for the message.
        // Example: if submitButton, titleText and cancelButton are found but loginMessageText is
        // missing, that name is reported and the three remaining lookups are skipped.
        missingId: {
            id = ViewIds.loginSubmitButton;
            Button submitButton = ViewBindings.findChildViewById(view, id);
            if (submitButton == null) {
                break missingId;
            }

            id = ViewIds.loginTitleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.loginCancelButton;
            Button cancelButton = ViewBindings.findChildViewById(view, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ViewIds.loginMessageText;
            TextView messageText = ViewBindings.findChildViewById(view, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.loginInputEditText;
            TextInputEditText inputEditText = ViewBindings.findChildViewById(view, id);
            if (inputEditText == null) {
                break missingId;
            }

            id = ViewIds.loginInputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(view, id);
            if (inputLayout == null) {
                break missingId;
            }

            // footerText uses the shared ViewIds.footerText id, the same one HorizontalGridBinding
            // uses for detailText.
            id = ViewIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(view, id);
            if (footerText == null) {
                break missingId;
            }

            // This succeeds only when all seven lookups returned views and the root is a
            // FrameLayout.
            return new LoginFormBinding((FrameLayout) view, submitButton, titleText, cancelButton, messageText, inputEditText, inputLayout, footerText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));
    }

    public static LoginFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is added to parent only when attachToParent is true, after inflation, so bind
        // always sees the inflated root. Passing a null parent requires attachToParent to be
        // false.
        View root = inflater.inflate(LayoutIds.loginForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
