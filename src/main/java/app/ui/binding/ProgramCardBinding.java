/*
 * Binds a program card under a ConstraintLayout root: a title, a thumbnail, a logo, an inner info
 * layout, a subtitle, a duration and a badge text. bind looks up each one by ID in that order and
 * stops at the first missing one with a NullPointerException naming its resource. The binding is
 * built only when all seven are found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.query.ViewIds;

public final class ProgramCardBinding {
    private final ConstraintLayout rootView;

    public final TextView badgeText;

    public final TextView duration;

    /**
     * A ConstraintLayout nested under the root and found by ViewIds.infoLayout; it is a different
     * view from rootView.
     */
    public final ConstraintLayout infoLayout;

    public final ImageView logo;

    public final TextView subtitle;

    public final ImageView thumbnail;

    public final TextView title;

    private ProgramCardBinding(
            ConstraintLayout rootView,
            TextView title,
            ImageView thumbnail,
            ImageView logo,
            ConstraintLayout infoLayout,
            TextView subtitle,
            TextView duration,
            TextView badgeText) {
        this.rootView = rootView;
        this.title = title;
        this.thumbnail = thumbnail;
        this.logo = logo;
        this.infoLayout = infoLayout;
        this.subtitle = subtitle;
        this.duration = duration;
        this.badgeText = badgeText;
    }

    public static ProgramCardBinding bind(View rootView) {
        int id;
        missingId: {
            // title and logo use the shared IDs ViewIds.title and ViewIds.logo, which
            // ProgressCardBinding and VideoPreviewCardBinding also use.
            id = ViewIds.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.programThumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ViewIds.logo;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = ViewIds.infoLayout;
            ConstraintLayout infoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.programSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.duration;
            TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            // The local name differs from the ID: the view with ViewIds.description is kept as
            // badgeText, and a missing one is reported under the description resource name.
            id = ViewIds.description;
            TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            // The root is cast only here, after all seven lookups, so a wrong root type shows up
            // as ClassCastException only once every child exists.
            return new ProgramCardBinding((ConstraintLayout) rootView, title, thumbnail, logo,
                    infoLayout, subtitle, duration, badgeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
