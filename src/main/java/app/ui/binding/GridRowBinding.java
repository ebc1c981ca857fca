/*
 * Binds a row layout made of a ConstraintLayout root, a HorizontalGridView and a TextView. bind
 * fetches each child by id inside a labeled block and exits to a single throw on the first miss;
 * otherwise it builds the binding. inflate produces the view tree and then delegates to bind.
 * There is no inflate overload without a parent, so callers always pass a parent and an attach
 * flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class GridRowBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as the root view, set in bind by a cast rather than an id lookup.
     */
    @NonNull
    public final ConstraintLayout column;

    @NonNull
    public final HorizontalGridView itemContainerToolbar;

    @NonNull
    public final TextView pauseText;

    private GridRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull HorizontalGridView itemContainerToolbar, @NonNull ConstraintLayout column,
            @NonNull TextView pauseText) {
        this.rootView = rootView;
        this.itemContainerToolbar = itemContainerToolbar;
        this.column = column;
        this.pauseText = pauseText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridRowBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first view that is missing.
        missingId: {
            id = ViewIds.itemContainerToolbar;
            HorizontalGridView itemContainerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (itemContainerToolbar == null) {
                break missingId;
            }

            // Taken from the root by a cast because ViewBindings.findChildViewById searches only
            // the root's children and their descendants, never the root itself.
            ConstraintLayout column = (ConstraintLayout) rootView;

            id = ViewIds.pauseText;
            TextView pauseText = ViewBindings.findChildViewById(rootView, id);
            if (pauseText == null) {
                break missingId;
            }

            return new GridRowBinding((ConstraintLayout) rootView, itemContainerToolbar, column,
                    pauseText);
        }
        // Reached only through a break. If the grid is found but pauseText is not, id is
        // ViewIds.pauseText and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GridRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the inflater return the row's root while still using parent for
        // layout params. With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.gridRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
