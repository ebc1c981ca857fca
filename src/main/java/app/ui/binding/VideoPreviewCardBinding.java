/*
 * Binds a video preview card whose FrameLayout root holds text views, images, an info row, a
 * progress bar, a VideoPreviewPlayerView, and a panel that is bound through
 * ProgramInfoPanelBinding. bind resolves twelve IDs in order and turns the panel's view into a
 * nested binding as soon as it is found. It throws a NullPointerException naming the first missing
 * ID. Callers pass a view that is already inflated.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dk.tv2.player.videopreview.VideoPreviewPlayerView;

import app.query.ViewIds;

public final class VideoPreviewCardBinding {
    private final FrameLayout rootView;

    public final ImageView badge;

    /**
     * Not a view but a nested binding over the panel found under ViewIds.programInfoPanel.
     */
    public final ProgramInfoPanelBinding controls;

    public final TextView description;

    public final TextView duration;

    public final LinearLayout infoRow;

    public final ImageView logo;

    public final ProgressBar progressBar;

    /**
     * Found under ViewIds.previewPlayer and cast to VideoPreviewPlayerView; a view of another
     * class with that ID fails with ClassCastException.
     */
    public final VideoPreviewPlayerView previewPlayer;

    public final TextView subtitle;

    public final ImageView thumbnail;

    public final TextView timeLabel;

    public final TextView title;

    private VideoPreviewCardBinding(
            FrameLayout rootView,
            TextView title,
            ImageView thumbnail,
            ImageView logo,
            LinearLayout infoRow,
            TextView subtitle,
            ProgramInfoPanelBinding controls,
            ImageView badge,
            ProgressBar progressBar,
            TextView duration,
            TextView timeLabel,
            TextView description,
            VideoPreviewPlayerView previewPlayer) {
        this.rootView = rootView;
        this.title = title;
        this.thumbnail = thumbnail;
        this.logo = logo;
        this.infoRow = infoRow;
        this.subtitle = subtitle;
        this.controls = controls;
        this.badge = badge;
        this.progressBar = progressBar;
        this.duration = duration;
        this.timeLabel = timeLabel;
        this.description = description;
        this.previewPlayer = previewPlayer;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static VideoPreviewCardBinding bind(View rootView) {
        int id;
        // For example, if title, thumbnail and logo are present but infoRow is absent, id is
        // ViewIds.infoRow at the break and the panel is never bound.
        missingId: {
            id = ViewIds.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Shares ViewIds.thumbnail with PosterCardBinding, and ViewIds.title, logo, duration
            // and description with ProgramCardBinding.
            id = ViewIds.thumbnail;
            ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ViewIds.logo;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = ViewIds.infoRow;
            LinearLayout infoRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = ViewIds.previewSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.programInfoPanel;
            // Left as a plain View because ProgramInfoPanelBinding.bind takes a View.
            View controls = ViewBindings.findChildViewById(rootView, id);
            if (controls == null) {
                break missingId;
            }
            // This runs before badge and the later lookups, so any exception it throws leaves
            // those unchecked and passes out of this method unchanged, not through the missing-ID
            // message below.
            ProgramInfoPanelBinding controlsBinding = ProgramInfoPanelBinding.bind(controls);

            id = ViewIds.badge;
            ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.duration;
            TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = ViewIds.timeLabel;
            TextView timeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeLabel == null) {
                break missingId;
            }

            id = ViewIds.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = ViewIds.previewPlayer;
            VideoPreviewPlayerView previewPlayer = (VideoPreviewPlayerView) ViewBindings.findChildViewById(rootView, id);
            if (previewPlayer == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a FrameLayout is caught only after
            // all twelve lookups and the panel bind succeed.
            return new VideoPreviewCardBinding((FrameLayout) rootView, title, thumbnail, logo,
                    infoRow, subtitle, controlsBinding, badge, progressBar, duration, timeLabel,
                    description, previewPlayer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing programInfoPanel is reported here like any other child, because its null check
        // comes before the nested bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
