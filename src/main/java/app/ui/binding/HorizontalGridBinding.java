/*
 * Provides typed references into a ConstraintLayout that contains a HorizontalGridView, a nested
 * ConstraintLayout container, two image views and four text views. inflate builds the tree from
 * LayoutIds.horizontalGrid and hands its root to bind. bind resolves eight children by id in order
 * and either returns the binding or throws NullPointerException with the first unresolved resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;

import androidx.viewbinding.ViewBindings;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class HorizontalGridBinding {
    private final ConstraintLayout rootView;

    public final ImageView posterImage;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * A nested ConstraintLayout found among the root's descendants, separate from the root held in
     * rootView.
     */
    public final ConstraintLayout containerLayout;

    public final HorizontalGridView gridView;

    public final ImageView iconImage;

    public final TextView labelText;

    public final TextView detailText;

    private HorizontalGridBinding(ConstraintLayout rootView, ImageView posterImage,
            TextView titleText, TextView subtitleText, ConstraintLayout containerLayout,
            HorizontalGridView gridView, ImageView iconImage, TextView labelText,
            TextView detailText) {
        this.rootView = rootView;
        this.posterImage = posterImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.containerLayout = containerLayout;
        this.gridView = gridView;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.detailText = detailText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HorizontalGridBinding bind(View view) {
        int id;
        // id is reassigned before each search, so after a break it names the view that was not
        // found. For example, a layout lacking gridIconImage yields a message for that id even if
        // gridLabelText is also absent.
        missingId: {
            id = ViewIds.gridPosterImage;
            ImageView posterImage = ViewBindings.findChildViewById(view, id);
            if (posterImage == null) {
                break missingId;
            }

            id = ViewIds.gridTitleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.gridSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.gridContainerLayout;
            ConstraintLayout containerLayout = ViewBindings.findChildViewById(view, id);
            if (containerLayout == null) {
                break missingId;
            }

            // ViewIds.horizontalGrid is a view id. inflate uses the same name from LayoutIds for
            // the layout resource, and the two constants belong to separate classes.
            id = ViewIds.horizontalGrid;
            HorizontalGridView gridView = ViewBindings.findChildViewById(view, id);
            if (gridView == null) {
                break missingId;
            }

            id = ViewIds.gridIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(view, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.gridLabelText;
            TextView labelText = ViewBindings.findChildViewById(view, id);
            if (labelText == null) {
                break missingId;
            }

            // detailText is looked up with the shared ViewIds.footerText id, which
            // LoginFormBinding also uses for its footerText.
            id = ViewIds.footerText;
            TextView detailText = ViewBindings.findChildViewById(view, id);
            if (detailText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout last, so a wrong root type is reported only
            // after every child lookup has succeeded.
            return new HorizontalGridBinding((ConstraintLayout) view, posterImage, titleText,
                    subtitleText, containerLayout, gridView, iconImage, labelText, detailText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));
    }

    public static HorizontalGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated without attaching so the layout root, not parent, is returned and
        // bound. addView then attaches it when requested, and a null parent fails at that call.
        View root = inflater.inflate(LayoutIds.horizontalGrid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
