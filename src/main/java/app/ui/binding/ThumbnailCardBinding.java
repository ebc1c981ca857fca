/*
 * Binds a small card made of a thumbnail image and a title text under a FrameLayout root. inflate
 * builds it from LayoutIds.thumbnailCard and can add it to parent. bind resolves both children by
 * ID and throws a NullPointerException naming whichever one is missing first.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class ThumbnailCardBinding {
    private final FrameLayout rootView;

    public final ImageView thumbnail;

    public final TextView title;

    private ThumbnailCardBinding(
            FrameLayout rootView,
            ImageView thumbnail,
            TextView title) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.title = title;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ThumbnailCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing parent here, even without attaching, lets the root's XML layout params be
        // generated for that parent's type.
        View root = inflater.inflate(LayoutIds.thumbnailCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThumbnailCardBinding bind(View rootView) {
        int id;
        // The image is checked before the title, so a layout lacking both reports cardImage.
        missingId: {
            id = ViewIds.cardImage;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ViewIds.cardTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ThumbnailCardBinding((FrameLayout) rootView, thumbnail, title);
        }
        // Turns the numeric ID back into its resource name for the message; the ID must exist in
        // the resources of rootView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
