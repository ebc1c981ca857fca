/*
 * Gives typed access to a grid layout with a title, an action button, an image, a subtitle, a
 * description, a guideline and a leanback HorizontalGridView. inflate creates it from
 * LayoutIds.homeGrid and can attach it to parent. bind then looks up the seven children by ID and
 * stops at the first missing one with a NullPointerException that names its resource. The
 * ConstraintLayout root is kept twice, as rootView and as contentLayout.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.HorizontalGridView;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class HomeGridBinding {
    private final ConstraintLayout rootView;

    public final Button actionButton;

    /**
     * The same object as rootView; it is not looked up by ID.
     */
    public final ConstraintLayout contentLayout;

    public final TextView description;

    /**
     * A Guideline is a View, so the same lookup that finds the visible children also finds it.
     */
    public final Guideline guideline;

    public final HorizontalGridView gridView;

    public final ImageView image;

    public final TextView subtitle;

    public final TextView title;

    private HomeGridBinding(
            ConstraintLayout rootView,
            TextView title,
            Button actionButton,
            ImageView image,
            TextView subtitle,
            TextView description,
            Guideline guideline,
            HorizontalGridView gridView,
            ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.title = title;
        this.actionButton = actionButton;
        this.image = image;
        this.subtitle = subtitle;
        this.description = description;
        this.guideline = guideline;
        this.gridView = gridView;
        this.contentLayout = contentLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HomeGridBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // When attachToParent is false, parent may be null; the root then gets no layout params
        // from a parent.
        View root = inflater.inflate(LayoutIds.homeGrid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeGridBinding bind(View rootView) {
        int id;
        // Lookups run in this order: gridTitle, actionButton, gridImage, gridSubtitle,
        // gridDescription, guideline, gridView. If only gridImage is missing, the first two
        // succeed, id is left at gridImage, and the last four are never looked up.
        missingId: {
            id = ViewIds.gridTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.actionButton;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.gridImage;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ViewIds.gridSubtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.gridDescription;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = ViewIds.guideline;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = ViewIds.gridView;
            HorizontalGridView gridView = (HorizontalGridView) ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            // Taken from the root by a cast rather than a search, because the child lookup never
            // matches the root view itself.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new HomeGridBinding((ConstraintLayout) rootView, title, actionButton, image,
                    subtitle, description, guideline, gridView, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
