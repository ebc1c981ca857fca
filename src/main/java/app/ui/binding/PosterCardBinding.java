/*
 * Binds a poster card layout with eleven named children: images, text views, a container, a
 * progress bar and a footer row. inflate creates it from LayoutIds.posterCard, can add it to
 * parent, and passes it to bind. bind looks up each child in constructor order and fails on the
 * first miss with a NullPointerException whose message carries that child's resource name. As a
 * result, a binding is only created when every field has been found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class PosterCardBinding {
    /**
     * The view passed to bind, cast to LinearLayout and returned by getRoot.
     */
    private final LinearLayout rootView;

    public final FrameLayout container;

    public final TextView caption;

    public final TextView footer;

    /**
     * A nested LinearLayout found under ViewIds.footerRow; it is a descendant of the root, not
     * rootView itself.
     */
    public final LinearLayout footerRow;

    public final TextView label;

    public final ImageView logo;

    public final ImageView overlayBadge;

    public final ProgressBar progressBar;

    public final TextView subtitle;

    public final ImageView thumbnail;

    public final TextView title;

    private PosterCardBinding(
            LinearLayout rootView,
            ImageView thumbnail,
            ImageView logo,
            TextView title,
            TextView subtitle,
            FrameLayout container,
            TextView label,
            TextView caption,
            ProgressBar progressBar,
            ImageView overlayBadge,
            TextView footer,
            LinearLayout footerRow) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.logo = logo;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
        this.label = label;
        this.caption = caption;
        this.progressBar = progressBar;
        this.overlayBadge = overlayBadge;
        this.footer = footer;
        this.footerRow = footerRow;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static PosterCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then calling addView gives the same attached
        // result as passing true, but bind receives the inflated root rather than parent.
        View root = inflater.inflate(LayoutIds.posterCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PosterCardBinding bind(View rootView) {
        int id;
        // For example, if thumbnail through caption are found but progressBar is missing, id holds
        // posterProgressBar at the break, and overlayBadge, footer and footerRow are never
        // searched.
        missingId: {
            id = ViewIds.thumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ViewIds.posterLogo;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = ViewIds.posterTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.posterSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.posterContainer;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.posterLabel;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ViewIds.posterCaption;
            TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = ViewIds.posterProgressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.overlayBadge;
            ImageView overlayBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (overlayBadge == null) {
                break missingId;
            }

            id = ViewIds.footer;
            TextView footer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = ViewIds.footerRow;
            LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerRow == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root of another type passes
            // all the lookups and then throws ClassCastException.
            return new PosterCardBinding((LinearLayout) rootView, thumbnail, logo, title, subtitle,
                    container, label, caption, progressBar, overlayBadge, footer, footerRow);
        }
        // For a root that is not a ViewGroup, every lookup returns null, so the first ID,
        // thumbnail, is the one reported.
        String missingId = rootView.getResources().getResourceName(id);
        // concat needs a non-null missingId; for an unknown ID, getResourceName throws
        // Resources.NotFoundException rather than returning null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
