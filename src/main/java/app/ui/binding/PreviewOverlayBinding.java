/*
 * Binds a preview layout with a base image and an overlay image under a ConstraintLayout root,
 * which is also exposed as container. bind fails with a NullPointerException naming the first of
 * the two images that cannot be found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.query.ViewIds;

public final class PreviewOverlayBinding {
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, obtained by a cast rather than a lookup.
     */
    public final ConstraintLayout container;

    public final ImageView image;

    public final ImageView overlay;

    private PreviewOverlayBinding(
            ConstraintLayout rootView,
            ImageView image,
            ConstraintLayout container,
            ImageView overlay) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.overlay = overlay;
    }

    public static PreviewOverlayBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.previewImage;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // This cast comes before the overlay lookup, so a root that is not a ConstraintLayout
            // throws ClassCastException even when the overlay is missing.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ViewIds.previewOverlay;
            ImageView overlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            return new PreviewOverlayBinding((ConstraintLayout) rootView, image, container, overlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
