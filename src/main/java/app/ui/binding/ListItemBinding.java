/*
 * Binds a FrameLayout list item with title, subtitle, caption and duration texts, a content
 * LinearLayout, thumbnail and badge images, and two buttons. bind walks the nine ids in
 * declaration order and jumps to a single throw on the first miss; otherwise it wraps the found
 * views in a holder whose fields are final. inflate produces the view tree from LayoutIds.listItem
 * and reuses bind. Callers read the public fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.query.LayoutIds;
import app.query.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class ListItemBinding {
    private final FrameLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final LinearLayout contentLayout;

    public final ImageView thumbnailImage;

    public final Button actionButton;

    public final TextView captionText;

    public final TextView durationText;

    public final ImageView badgeImage;

    public final Button secondaryButton;

    /**
     * The constructor is private so instances come only from bind, which ensures every field is
     * non-null.
     */
    private ListItemBinding(FrameLayout rootView, TextView titleText, TextView subtitleText,
            LinearLayout contentLayout, ImageView thumbnailImage, Button actionButton,
            TextView captionText, TextView durationText, ImageView badgeImage,
            Button secondaryButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.thumbnailImage = thumbnailImage;
        this.actionButton = actionButton;
        this.captionText = captionText;
        this.durationText = durationText;
        this.badgeImage = badgeImage;
        this.secondaryButton = secondaryButton;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ListItemBinding bind(View view) {
        int id;
        // The label gives all nine null checks one exit. Because id is set before each search, the
        // exception always names the earliest missing view in this order. Example: if
        // thumbnailImage is missing, id is itemThumbnailImage at the break and the later lookups
        // never run.
        missingId: {
            id = ViewIds.itemTitleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.itemSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.itemContentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.itemThumbnailImage;
            ImageView thumbnailImage = ViewBindings.findChildViewById(view, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = ViewIds.itemActionButton;
            Button actionButton = ViewBindings.findChildViewById(view, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.itemCaptionText;
            TextView captionText = ViewBindings.findChildViewById(view, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.itemDurationText;
            TextView durationText = ViewBindings.findChildViewById(view, id);
            if (durationText == null) {
                break missingId;
            }

            id = ViewIds.itemBadgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(view, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ViewIds.itemSecondaryButton;
            Button secondaryButton = ViewBindings.findChildViewById(view, id);
            if (secondaryButton == null) {
                break missingId;
            }

            // The cast of the root to FrameLayout is the only step that is not a child lookup. A
            // root of a different type throws ClassCastException instead of the missing-view
            // error.
            return new ListItemBinding((FrameLayout) view, titleText, subtitleText, contentLayout,
                    thumbnailImage, actionButton, captionText, durationText, badgeImage, secondaryButton);
        }
        // getResourceName maps the int id to its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the item root. With a null parent no layout
        // params come from a parent, and attachToParent must then be false, because addView is
        // called on parent.
        View root = inflater.inflate(LayoutIds.listItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
