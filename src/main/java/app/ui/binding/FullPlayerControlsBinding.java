/*
 * Gives typed access to the full-screen player controls: a FrameLayout root wrapping a controls
 * ConstraintLayout with time labels, two buttons, title, art, a play/pause button, a TVSeekBar and
 * several icons and labels. Callers either go through inflate, which builds the layout with the
 * parent's params and then calls bind, or call bind on an existing root. bind looks up thirteen
 * children in a fixed order. It returns the binding only when every lookup succeeds and otherwise
 * throws with the resource name of the first missing one. The root itself is not looked up; it is
 * the view passed in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.tv2.tv2playtv.utils.widget.TVSeekBar;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class FullPlayerControlsBinding {
    private final FrameLayout root;
    /**
     * Found under ViewIds.controlsLayout among the root's children, whereas root is simply the
     * view handed to bind.
     */
    public final ConstraintLayout controlsLayout;
    public final TextView currentTimeText;
    /**
     * Field names do not follow the ID names for several views here: this button is found under
     * ViewIds.primaryButton and nextButton under ViewIds.secondaryButton. When renaming either
     * side, check the lookups in bind.
     */
    public final Button previousButton;
    public final Button nextButton;
    public final TextView titleText;
    public final ImageView artImage;
    public final ImageButton playPauseButton;
    /**
     * The cast in bind requires the layout to declare this view as a TVSeekBar or a subclass; any
     * other type throws ClassCastException.
     */
    public final TVSeekBar progressBar;
    public final TextView durationText;
    /**
     * Bound to the view with ViewIds.infoLabel, just as qualityIcon is bound to ViewIds.iconImage;
     * the IDs, not these field names, decide which views are used.
     */
    public final TextView endTimeText;
    public final ImageView qualityIcon;
    public final ImageView castIcon;
    public final TextView subtitleText;
    private FullPlayerControlsBinding(final FrameLayout root, final ConstraintLayout controlsLayout, final TextView currentTimeText, final Button previousButton, final Button nextButton, final TextView titleText, final ImageView artImage, final ImageButton playPauseButton, final TVSeekBar progressBar, final TextView durationText, final TextView endTimeText, final ImageView qualityIcon, final ImageView castIcon, final TextView subtitleText) {
        this.root = root;
        this.controlsLayout = controlsLayout;
        this.currentTimeText = currentTimeText;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.artImage = artImage;
        this.playPauseButton = playPauseButton;
        this.progressBar = progressBar;
        this.durationText = durationText;
        this.endTimeText = endTimeText;
        this.qualityIcon = qualityIcon;
        this.castIcon = castIcon;
        this.subtitleText = subtitleText;
    }
    
    public FrameLayout getRoot() {
        return this.root;
    }
    
    public static FullPlayerControlsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The parent only supplies layout params during inflation; attaching is done by addView,
        // and only when attachToParent is true, in which case parent must not be null.
        final View root = inflater.inflate(LayoutIds.fullPlayerControls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static FullPlayerControlsBinding bind(final View rootView) {
        // id tracks the lookup in progress, so a null result falls through to the throw with id
        // naming that view. For example, if only the cast icon is missing, the first eleven
        // lookups succeed, id ends as ViewIds.castIcon, and subtitleText is never searched for.
        int id = ViewIds.controlsLayout;
        final ConstraintLayout controlsLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
        if (controlsLayout != null) {
            id = ViewIds.currentTimeText;
            final TextView currentTimeText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (currentTimeText != null) {
                id = ViewIds.primaryButton;
                final Button previousButton = (Button)ViewBindings.findChildViewById(rootView, id);
                if (previousButton != null) {
                    id = ViewIds.secondaryButton;
                    final Button nextButton = (Button)ViewBindings.findChildViewById(rootView, id);
                    if (nextButton != null) {
                        id = ViewIds.controlsTitleText;
                        final TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = ViewIds.artImage;
                            final ImageView artImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                            if (artImage != null) {
                                id = ViewIds.playPauseButton;
                                final ImageButton playPauseButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
                                if (playPauseButton != null) {
                                    id = ViewIds.seekBar;
                                    final TVSeekBar progressBar = (TVSeekBar)ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        id = ViewIds.durationText;
                                        final TextView durationText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                        if (durationText != null) {
                                            id = ViewIds.infoLabel;
                                            final TextView endTimeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if (endTimeText != null) {
                                                id = ViewIds.iconImage;
                                                final ImageView qualityIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                if (qualityIcon != null) {
                                                    id = ViewIds.castIcon;
                                                    final ImageView castIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                    if (castIcon != null) {
                                                        id = ViewIds.subtitleText;
                                                        final TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                        if (subtitleText != null) {
                                                            // Built only when all thirteen lookups returned
                                                            // non-null; the root cast requires the given view to
                                                            // be a FrameLayout.
                                                            return new FullPlayerControlsBinding((FrameLayout)rootView, controlsLayout, currentTimeText, previousButton, nextButton, titleText, artImage, playPauseButton, progressBar, durationText, endTimeText, qualityIcon, castIcon, subtitleText);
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
        }
        // Any failed lookup lands here with id still set to the view that was missing, and
        // getResourceName turns it into a readable name for the message.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
