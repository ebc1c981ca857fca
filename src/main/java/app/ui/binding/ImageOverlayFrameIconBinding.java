/*
 * Binds the image-overlay frame layout, exposing the overlay image as iconImage and the root frame
 * both as root and as iconContainer. inflate inflates without attaching, adds the view to the
 * parent when asked and delegates to bind. bind throws a NullPointerException naming the missing
 * id's resource when the image is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ImageOverlayFrameIconBinding {
    private final FrameLayout root;
    public final ImageView iconImage;
    public final FrameLayout iconContainer;
    private ImageOverlayFrameIconBinding(final FrameLayout root, final ImageView iconImage, final FrameLayout iconContainer) {
        this.root = root;
        this.iconImage = iconImage;
        this.iconContainer = iconContainer;
    }
    
    public FrameLayout getRoot() {
        return this.root;
    }
    
    public static ImageOverlayFrameIconBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View root = inflater.inflate(LayoutIds.imageOverlayFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ImageOverlayFrameIconBinding bind(final View rootView) {
        final int id = ViewIds.overlayImage;
        final ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            // The same root view is passed twice, so iconContainer and getRoot() return one
            // FrameLayout instance.
            return new ImageOverlayFrameIconBinding((FrameLayout)rootView, iconImage, (FrameLayout)rootView);
        }
        // getResourceName turns the numeric id into its resource name for the error message.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
