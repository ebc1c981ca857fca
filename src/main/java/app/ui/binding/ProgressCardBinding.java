/*
 * Gives typed access to a progress card with a FrameLayout root holding a title, an icon, a
 * subtitle, a duration, a progress bar and a label. inflate creates it from LayoutIds.progressCard
 * and can add it to parent before bind resolves each child by ID. bind ends at the first absent
 * child with a NullPointerException naming its resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class ProgressCardBinding {
    private final FrameLayout rootView;

    public final TextView duration;

    /**
     * Found under ViewIds.description, so a missing label is reported with the description
     * resource name.
     */
    public final TextView label;

    /**
     * Found under ViewIds.logo, although the field is named icon.
     */
    public final ImageView icon;

    public final ProgressBar progressBar;

    public final TextView subtitle;

    public final TextView title;

    private ProgressCardBinding(
            FrameLayout rootView,
            TextView title,
            ImageView icon,
            TextView subtitle,
            TextView duration,
            ProgressBar progressBar,
            TextView label) {
        this.rootView = rootView;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.duration = duration;
        this.progressBar = progressBar;
        this.label = label;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ProgressCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout params; whether to attach is decided by attachToParent
        // on the next line.
        View root = inflater.inflate(LayoutIds.progressCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProgressCardBinding bind(View rootView) {
        int id;
        // Lookups run in this order: title, logo, progressSubtitle, progressDuration, progressBar,
        // description. If only progressDuration is missing, id ends at progressDuration, and
        // progressBar and description are never looked up.
        missingId: {
            id = ViewIds.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.logo;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.progressSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.progressDuration;
            TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            // Shares ViewIds.progressBar with VideoPreviewCardBinding, whereas PosterCardBinding
            // uses posterProgressBar.
            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.description;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // If the root is not a FrameLayout, this cast throws ClassCastException after all six
            // children have been found.
            return new ProgressCardBinding((FrameLayout) rootView, title, icon, subtitle, duration,
                    progressBar, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
