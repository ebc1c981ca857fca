/*
 * Gives typed access to a ConstraintLayout of playback controls: an info LinearLayout, three text
 * views, three image views and two ScalableButton fields. bind fetches the nine children by id
 * through ViewBindings.findChildViewById and returns a binding only when every lookup succeeds;
 * otherwise it throws with the resource name of the first id not found. inflate creates the layout
 * from LayoutIds.controls, optionally attaches it, and passes the inflated root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.tv2.tv2playtv.utils.widget.ScalableButton;

import androidx.viewbinding.ViewBindings;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class ControlsBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout infoLayout;

    public final TextView titleText;

    public final ImageView iconImage;

    public final ScalableButton playButton;

    public final ImageView overlayImage;

    public final ScalableButton fullscreenButton;

    public final TextView subtitleText;

    public final ImageView thumbnailImage;

    public final TextView timeText;

    private ControlsBinding(ConstraintLayout rootView, LinearLayout infoLayout,
            TextView titleText, ImageView iconImage, ScalableButton playButton,
            ImageView overlayImage, ScalableButton fullscreenButton, TextView subtitleText,
            ImageView thumbnailImage, TextView timeText) {
        this.rootView = rootView;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.playButton = playButton;
        this.overlayImage = overlayImage;
        this.fullscreenButton = fullscreenButton;
        this.subtitleText = subtitleText;
        this.thumbnailImage = thumbnailImage;
        this.timeText = timeText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The lookup order is fixed: info layout, title, icon, play button, overlay, fullscreen
     * button, subtitle, thumbnail, time. When two views are missing, say overlayImage and
     * timeText, only controlsOverlayImage is reported, because the first break skips the rest.
     */
    public static ControlsBinding bind(View view) {
        int id;
        missingId: {
            id = ViewIds.controlsInfoLayout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(view, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.controlsTitleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.controlsIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.controlsPlayButton;
            // findChildViewById is generic, so the found view is cast when it is assigned. A view
            // under this id of another class fails here with ClassCastException rather than with
            // the missing-view error.
            ScalableButton playButton = ViewBindings.findChildViewById(view, id);
            if (playButton == null) {
                break missingId;
            }

            id = ViewIds.controlsOverlayImage;
            ImageView overlayImage = ViewBindings.findChildViewById(view, id);
            if (overlayImage == null) {
                break missingId;
            }

            id = ViewIds.controlsFullscreenButton;
            ScalableButton fullscreenButton = ViewBindings.findChildViewById(view, id);
            if (fullscreenButton == null) {
                break missingId;
            }

            id = ViewIds.controlsSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.controlsThumbnailImage;
            ImageView thumbnailImage = ViewBindings.findChildViewById(view, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = ViewIds.controlsTimeText;
            TextView timeText = ViewBindings.findChildViewById(view, id);
            if (timeText == null) {
                break missingId;
            }

            // The fields keep the references found here for the binding's lifetime. The root must
            // be a ConstraintLayout for the cast to succeed.
            return new ControlsBinding((ConstraintLayout) view, infoLayout, titleText, iconImage,
                    playButton, overlayImage, fullscreenButton, subtitleText, thumbnailImage, timeText);
        }
        // getResourceName turns the numeric id back into its package:type/entry name so the
        // message is readable.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));
    }

    public static ControlsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToRoot false so the returned view is the layout root
        // that bind expects. attachToParent then decides whether it is added to parent.
        View root = inflater.inflate(LayoutIds.controls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
