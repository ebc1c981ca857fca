/*
 * Binds an inflated carousel item. bind fetches the thumbnail, logo, container and label children
 * by ID, checking each before the next, and wraps them with the root cast to LinearLayout. getRoot
 * hands back that root. If a child is absent, the labeled block is left early and a
 * NullPointerException names the missing resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.query.ViewIds;

public final class CarouselItemBinding {
    private final LinearLayout rootView;

    public final FrameLayout container;

    public final TextView label;

    public final ImageView logo;

    public final ImageView thumbnail;

    private CarouselItemBinding(
            LinearLayout rootView,
            ImageView thumbnail,
            ImageView logo,
            FrameLayout container,
            TextView label) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.logo = logo;
        this.container = container;
        this.label = label;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CarouselItemBinding bind(View rootView) {
        int id;
        // A child that has the right ID but a different class fails the cast with
        // ClassCastException instead of producing this message.
        missingId: {
            id = ViewIds.carouselThumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ViewIds.carouselLogo;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = ViewIds.carouselContainer;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.carouselLabel;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            return new CarouselItemBinding((LinearLayout) rootView, thumbnail, logo, container,
                    label);
        }
        // getResourceName returns the package:type/entry form, so the message shows the package
        // and the id type along with the entry name. An ID unknown to the resources makes it throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
