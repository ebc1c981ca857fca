/*
 * Wraps an inflated overlay layout that holds one icon image under a LinearLayout root. inflate
 * builds it from LayoutIds.imageOverlay, and bind finds the icon or throws a NullPointerException
 * naming the ID if it is absent.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class ImageOverlayBinding {
    private final LinearLayout rootView;

    /**
     * Looked up under ViewIds.logo, the same ID that ProgramCardBinding, ProgressCardBinding and
     * VideoPreviewCardBinding use.
     */
    public final ImageView icon;

    private ImageOverlayBinding(
            LinearLayout rootView,
            ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ImageOverlayBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imageOverlay, parent, false);
        // When attachToParent is true, the root is added to parent after inflation; otherwise the
        // caller must add it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageOverlayBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.logo;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            return new ImageOverlayBinding((LinearLayout) rootView, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
