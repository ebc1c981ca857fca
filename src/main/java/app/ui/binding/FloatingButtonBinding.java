/*
 * Binds the floating button layout, a FrameLayout root holding a single close button found under
 * ViewIds.controlButton. inflate builds the layout and delegates to bind, which throws with the
 * resource name if that button is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class FloatingButtonBinding {
    private final FrameLayout root;
    public final ImageButton closeButton;
    private FloatingButtonBinding(final FrameLayout root, final ImageButton closeButton) {
        this.root = root;
        this.closeButton = closeButton;
    }
    
    public FrameLayout getRoot() {
        return this.root;
    }
    
    public static FloatingButtonBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The parent is passed only for layout params; the explicit addView attaches the view when
        // attachToParent is true, which needs a non-null parent.
        final View root = inflater.inflate(LayoutIds.floatingButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static FloatingButtonBinding bind(final View rootView) {
        final int id = ViewIds.controlButton;
        final ImageButton closeButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            // The root cast throws ClassCastException if the view given to bind is not a
            // FrameLayout.
            return new FloatingButtonBinding((FrameLayout)rootView, closeButton);
        }
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
