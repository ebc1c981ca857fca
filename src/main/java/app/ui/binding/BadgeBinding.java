/*
 * Wraps an already inflated badge layout. bind looks up its image and text children by ID, casts
 * the root to FrameLayout, and keeps all three in final fields. A missing child stops the lookup
 * and raises an exception that names that child's resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.query.ViewIds;

public final class BadgeBinding {
    private final FrameLayout rootView;

    public final ImageView image;

    public final TextView text;

    private BadgeBinding(
            FrameLayout rootView,
            ImageView image,
            TextView text) {
        this.rootView = rootView;
        this.image = image;
        this.text = text;
    }

    public static BadgeBinding bind(View rootView) {
        int id;
        // id always holds the last ID tried, so after a break it names the child that was not
        // found.
        missingId: {
            id = ViewIds.badgeImage;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.badgeText;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new BadgeBinding((FrameLayout) rootView, image, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
