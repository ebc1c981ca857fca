/*
 * Binds an already inflated program info view tree rooted at a ConstraintLayout, exposing two
 * plain views and six TextViews. There is no inflate method, so callers must inflate the layout
 * themselves, or take it from a larger tree, and pass its root to bind. bind resolves the eight
 * children by id in a fixed order and throws a NullPointerException naming the first id that
 * resolves to null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;

public final class ProgramInfoBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as a plain View, so any widget class under this id satisfies the lookup.
     */
    @NonNull
    public final View categoryId;

    @NonNull
    public final TextView categoryTitle;

    @NonNull
    public final TextView creators;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView duration;

    @NonNull
    public final View grayImage;

    /**
     * The lookup casts to TextView, so the view under ViewIds.iconIcon must be a TextView or bind
     * throws ClassCastException.
     */
    @NonNull
    public final TextView iconIcon;

    @NonNull
    public final TextView marker;

    private ProgramInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View categoryId,
            @NonNull TextView categoryTitle, @NonNull TextView creators,
            @NonNull TextView description, @NonNull TextView duration, @NonNull View grayImage,
            @NonNull TextView iconIcon, @NonNull TextView marker) {
        this.rootView = rootView;
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
        this.creators = creators;
        this.description = description;
        this.duration = duration;
        this.grayImage = grayImage;
        this.iconIcon = iconIcon;
        this.marker = marker;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If rootView is not a ViewGroup, ViewBindings.findChildViewById returns null on the very
     * first lookup, and the exception names ViewIds.categoryId.
     */
    @NonNull
    public static ProgramInfoBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first view that is missing.
        missingId: {
            id = ViewIds.categoryId;
            View categoryId = ViewBindings.findChildViewById(rootView, id);
            if (categoryId == null) {
                break missingId;
            }

            id = ViewIds.categoryTitle;
            TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (categoryTitle == null) {
                break missingId;
            }

            id = ViewIds.creators;
            TextView creators = ViewBindings.findChildViewById(rootView, id);
            if (creators == null) {
                break missingId;
            }

            id = ViewIds.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = ViewIds.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = ViewIds.grayImage;
            View grayImage = ViewBindings.findChildViewById(rootView, id);
            if (grayImage == null) {
                break missingId;
            }

            id = ViewIds.iconIcon;
            TextView iconIcon = ViewBindings.findChildViewById(rootView, id);
            if (iconIcon == null) {
                break missingId;
            }

            id = ViewIds.marker;
            TextView marker = ViewBindings.findChildViewById(rootView, id);
            if (marker == null) {
                break missingId;
            }

            // The cast makes a ConstraintLayout root a precondition; any other root type throws
            // ClassCastException, but only after all eight lookups succeed.
            return new ProgramInfoBinding((ConstraintLayout) rootView, categoryId, categoryTitle,
                    creators, description, duration, grayImage, iconIcon, marker);
        }
        // Example: with categoryId through duration present and grayImage absent, id holds
        // ViewIds.grayImage when the break lands here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
