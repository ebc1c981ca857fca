/*
 * Binds the live-channel controls layout. Its ConstraintLayout root holds title and subtitle
 * labels, logo, channel and icon images, three text buttons, a play/pause image button, start and
 * end time labels and a TvLiveProgressBar. inflate builds the layout with the parent's params,
 * optionally attaches it, and calls bind; bind can also be used on a root that is already
 * inflated. bind checks twelve children one after another and either returns a complete binding or
 * throws naming the first one it could not find, so no field of a returned binding is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class LiveControlsBinding {
    private final ConstraintLayout root;
    public final TextView titleText;
    public final ImageView logoImage;
    public final ImageView channelImage;
    public final Button primaryButton;
    public final Button secondaryButton;
    /**
     * bind casts this view to TvLiveProgressBar, so the layout must declare that type or a
     * subclass under ViewIds.liveProgressBar.
     */
    public final TvLiveProgressBar liveProgressBar;
    /**
     * Looked up under ViewIds.controlButton, the same ID FloatingButtonBinding uses for its close
     * button; each bind call searches only under its own root view.
     */
    public final ImageButton playPauseButton;
    /**
     * Found under ViewIds.timeText, while endTimeText below uses ViewIds.endTimeText.
     */
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final Button tertiaryButton;
    /**
     * Bound to ViewIds.infoLabel, the ID FullPlayerControlsBinding uses for its end time label, so
     * the field name here does not match the ID name.
     */
    public final TextView subtitleText;
    public final ImageView iconImage;
    private LiveControlsBinding(final ConstraintLayout root, final TextView titleText, final ImageView logoImage, final ImageView channelImage, final Button primaryButton, final Button secondaryButton, final TvLiveProgressBar liveProgressBar, final ImageButton playPauseButton, final TextView startTimeText, final TextView endTimeText, final Button tertiaryButton, final TextView subtitleText, final ImageView iconImage) {
        this.root = root;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.channelImage = channelImage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.liveProgressBar = liveProgressBar;
        this.playPauseButton = playPauseButton;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.tertiaryButton = tertiaryButton;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
    }
    
    public ConstraintLayout getRoot() {
        return this.root;
    }
    
    public static LiveControlsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The parent is used only to produce matching layout params; the view is added by the
        // explicit addView when attachToParent is true, which needs a non-null parent.
        final View root = inflater.inflate(LayoutIds.liveControls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static LiveControlsBinding bind(final View rootView) {
        // Each step stores the ID it is about to search for, so a null result leaves id pointing
        // at the missing view. For example, if the tertiary button is absent, the first nine
        // lookups succeed, id becomes ViewIds.tertiaryButton, and the exception names it without
        // checking the subtitle or icon.
        int id = ViewIds.titleText;
        final TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.logoImage;
            final ImageView logoImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (logoImage != null) {
                id = ViewIds.channelImage;
                final ImageView channelImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (channelImage != null) {
                    id = ViewIds.primaryButton;
                    final Button primaryButton = (Button)ViewBindings.findChildViewById(rootView, id);
                    if (primaryButton != null) {
                        id = ViewIds.secondaryButton;
                        final Button secondaryButton = (Button)ViewBindings.findChildViewById(rootView, id);
                        if (secondaryButton != null) {
                            id = ViewIds.liveProgressBar;
                            final TvLiveProgressBar liveProgressBar = (TvLiveProgressBar)ViewBindings.findChildViewById(rootView, id);
                            if (liveProgressBar != null) {
                                id = ViewIds.controlButton;
                                final ImageButton playPauseButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
                                if (playPauseButton != null) {
                                    id = ViewIds.timeText;
                                    final TextView startTimeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (startTimeText != null) {
                                        id = ViewIds.endTimeText;
                                        final TextView endTimeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (endTimeText != null) {
                                            id = ViewIds.tertiaryButton;
                                            final Button tertiaryButton = (Button)ViewBindings.findChildViewById(rootView, id);
                                            if (tertiaryButton != null) {
                                                id = ViewIds.infoLabel;
                                                final TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                if (subtitleText != null) {
                                                    id = ViewIds.iconImage;
                                                    final ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                    if (iconImage != null) {
                                                        // Constructed only after all twelve lookups returned
                                                        // non-null; the root is the view passed in, cast to
                                                        // ConstraintLayout, which throws ClassCastException
                                                        // for any other root type.
                                                        return new LiveControlsBinding((ConstraintLayout)rootView, titleText, logoImage, channelImage, primaryButton, secondaryButton, liveProgressBar, playPauseButton, startTimeText, endTimeText, tertiaryButton, subtitleText, iconImage);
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
        }
        // Reached on the first null lookup; the message carries the resource name of the ID stored
        // last.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
