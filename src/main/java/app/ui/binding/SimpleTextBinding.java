/*
 * Binds a LinearLayout layout holding one TextView, and exposes the root twice: through getRoot()
 * and as container. With only one required child, bind skips the labeled block and throws directly
 * when the title lookup returns null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class SimpleTextBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView title;

    private SimpleTextBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
            @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.title = title;
        this.container = container;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleTextBinding bind(@NonNull View rootView) {
        // A view with id ViewIds.title must exist under the root; otherwise the message names that
        // id's resource.
        int id = ViewIds.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // container is the root object itself; the lookup helper never matches the root, so a cast
        // is used instead, and it throws ClassCastException for a non-LinearLayout root.
        LinearLayout container = (LinearLayout) rootView;
        return new SimpleTextBinding((LinearLayout) rootView, title, container
        );
    }

    @NonNull
    public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root instead of parent; a true attachToParent needs a non-null
        // parent for addView.
        View root = inflater.inflate(LayoutIds.simpleText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
