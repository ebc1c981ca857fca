/*
 * Binds a small FrameLayout layout that holds an image and a search orb widget. inflate produces
 * the tree, attaches it when asked and calls bind. bind finds the two children by id and throws a
 * NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import dk.tv2.tv2playtv.utils.widget.MySearchOrb;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class SearchOrbBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView iconPause;

    @NonNull
    public final MySearchOrb searchOrb;

    private SearchOrbBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconPause,
            @NonNull MySearchOrb searchOrb) {
        this.rootView = rootView;
        this.iconPause = iconPause;
        this.searchOrb = searchOrb;
    }

    /**
     * Order matters only for the error: if both children are absent, the message names
     * ViewIds.iconPause, the first id checked.
     */
    @NonNull
    public static SearchOrbBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first view that is missing.
        missingId: {
            id = ViewIds.iconPause;
            ImageView iconPause = ViewBindings.findChildViewById(rootView, id);
            if (iconPause == null) {
                break missingId;
            }

            id = ViewIds.searchOrb;
            // The lookup casts to the custom orb class, so a different view type under
            // ViewIds.searchOrb throws ClassCastException rather than breaking out.
            MySearchOrb searchOrb = ViewBindings.findChildViewById(rootView, id);
            if (searchOrb == null) {
                break missingId;
            }

            // The root must be a FrameLayout; otherwise the cast throws ClassCastException after
            // both lookups succeed.
            return new SearchOrbBinding((FrameLayout) rootView, iconPause, searchOrb);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SearchOrbBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflation returns the layout's root; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.searchOrb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
