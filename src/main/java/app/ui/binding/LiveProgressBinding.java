/*
 * Binds the live progress layout: a ConstraintLayout with title, logo, channel and icon images, a
 * TvLiveProgressBar, rewind and forward image buttons, and start, end, current-time and live
 * labels. inflate creates it with the parent's layout params and defers to bind. bind resolves
 * eleven children in order. If one is missing, it throws with that view's resource name instead of
 * returning a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class LiveProgressBinding {
    private final ConstraintLayout root;
    public final TextView titleText;
    public final ImageView logoImage;
    public final ImageView channelImage;
    public final TvLiveProgressBar liveProgressBar;
    /**
     * Found under ViewIds.controlButton, the ID that LiveControlsBinding uses for its play/pause
     * button.
     */
    public final ImageButton rewindButton;
    public final ImageButton forwardButton;
    public final TextView startTimeText;
    /**
     * Field names and IDs cross over here: endTimeText is bound to ViewIds.timeText and
     * currentTimeText to ViewIds.endTimeText. Code reading these fields gets whichever views carry
     * those IDs in the layout.
     */
    public final TextView endTimeText;
    public final TextView currentTimeText;
    /**
     * Bound to ViewIds.infoLabel, the ID also behind LiveControlsBinding's subtitleText and
     * FullPlayerControlsBinding's endTimeText.
     */
    public final TextView liveLabel;
    public final ImageView iconImage;
    private LiveProgressBinding(final ConstraintLayout root, final TextView titleText, final ImageView logoImage, final ImageView channelImage, final TvLiveProgressBar liveProgressBar, final ImageButton rewindButton, final ImageButton forwardButton, final TextView startTimeText, final TextView endTimeText, final TextView currentTimeText, final TextView liveLabel, final ImageView iconImage) {
        this.root = root;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.channelImage = channelImage;
        this.liveProgressBar = liveProgressBar;
        this.rewindButton = rewindButton;
        this.forwardButton = forwardButton;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.currentTimeText = currentTimeText;
        this.liveLabel = liveLabel;
        this.iconImage = iconImage;
    }
    
    public ConstraintLayout getRoot() {
        return this.root;
    }
    
    public static LiveProgressBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root correct layout params;
        // addView then attaches it only on request, and parent must be non-null in that case.
        final View root = inflater.inflate(LayoutIds.liveProgress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static LiveProgressBinding bind(final View rootView) {
        // id is updated before every lookup so the exception can name the missing view. For
        // example, if the live label is absent, nine lookups succeed, id becomes
        // ViewIds.infoLabel, and the icon lookup is skipped.
        int id = ViewIds.titleText;
        final TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.logoImage;
            final ImageView logoImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (logoImage != null) {
                id = ViewIds.channelImage;
                final ImageView channelImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (channelImage != null) {
                    id = ViewIds.liveProgressBar;
                    final TvLiveProgressBar liveProgressBar = (TvLiveProgressBar)ViewBindings.findChildViewById(rootView, id);
                    if (liveProgressBar != null) {
                        id = ViewIds.controlButton;
                        final ImageButton rewindButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
                        if (rewindButton != null) {
                            id = ViewIds.skipForwardButton;
                            final ImageButton forwardButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
                            if (forwardButton != null) {
                                id = ViewIds.startTimeText;
                                final TextView startTimeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if (startTimeText != null) {
                                    id = ViewIds.timeText;
                                    final TextView endTimeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (endTimeText != null) {
                                        id = ViewIds.endTimeText;
                                        final TextView currentTimeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (currentTimeText != null) {
                                            id = ViewIds.infoLabel;
                                            final TextView liveLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (liveLabel != null) {
                                                id = ViewIds.iconImage;
                                                final ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                if (iconImage != null) {
                                                    // Reached only when all eleven children were found;
                                                    // the root cast requires a ConstraintLayout root.
                                                    return new LiveProgressBinding((ConstraintLayout)rootView, titleText, logoImage, channelImage, liveProgressBar, rewindButton, forwardButton, startTimeText, endTimeText, currentTimeText, liveLabel, iconImage);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup ends here, reporting the resource name of the last ID tried.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
