/*
 * Wraps a layout whose root is a LinearLayout holding a FrameLayout called content and a nested
 * loading section, and exposes them as final fields. Callers either inflate the layout, which then
 * calls bind, or call bind on a view tree they already hold. bind looks up each child by id and
 * throws a NullPointerException naming the first id it cannot find. The loading section is passed
 * on to SingleTextBinding.bind, and that call handles whatever that section requires.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class ContentFrameBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout content;

    /**
     * A binding object for the child with id ViewIds.loadingContainer, built by
     * SingleTextBinding.bind rather than held as a plain view.
     */
    @NonNull
    public final SingleTextBinding loadingContainer;

    private ContentFrameBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
            @NonNull SingleTextBinding loadingContainer) {
        this.rootView = rootView;
        this.content = content;
        this.loadingContainer = loadingContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentFrameBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first view that is missing.
        missingId: {
            id = ViewIds.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ViewIds.loadingContainer;
            View loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }
            // Runs only once the container view exists; anything that nested bind throws
            // propagates out of this method unchanged.
            SingleTextBinding binding_loadingContainer = SingleTextBinding.bind(loadingContainer);

            // The cast makes a LinearLayout root a precondition; any other root type throws
            // ClassCastException.
            return new ContentFrameBinding((LinearLayout) rootView, content,
                    binding_loadingContainer);
        }
        // Reached only through a break, so id holds the last id tried. For example, if content is
        // found but the loading container is not, the message names ViewIds.loadingContainer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContentFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, so it returns the layout's own root
        // while parent still supplies layout params. Attachment is then done by hand, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(LayoutIds.contentFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
