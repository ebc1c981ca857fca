/*
 * Binds an overlay layout made of a FrameLayout root, an inner FrameLayout for content, a progress
 * view and a nested loading section. bind checks the three children in the order content,
 * panelRoot, loading container, and throws a NullPointerException naming the first one that is
 * absent. The loading section is wrapped by SingleTextBinding.bind, so the container field holds a
 * binding object rather than a view. Both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import dk.tv2.tv2playtv.utils.widget.TransparentProgressView;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class LoadingOverlayBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds the nested binding for the view with id ViewIds.loadingContainer; the field name
     * differs from that id.
     */
    @NonNull
    public final SingleTextBinding container;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final TransparentProgressView panelRoot;

    /**
     * Parameters come in the order root, content, panelRoot, container, which matches the call in
     * bind rather than the order the fields are declared.
     */
    private LoadingOverlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
            @NonNull TransparentProgressView panelRoot, @NonNull SingleTextBinding container) {
        this.rootView = rootView;
        this.content = content;
        this.panelRoot = panelRoot;
        this.container = container;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingOverlayBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first view that is missing.
        missingId: {
            id = ViewIds.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ViewIds.panelRoot;
            // The lookup casts to the custom progress view type, so a view of another class under
            // ViewIds.panelRoot throws ClassCastException here.
            TransparentProgressView panelRoot = ViewBindings.findChildViewById(rootView, id);
            if (panelRoot == null) {
                break missingId;
            }

            id = ViewIds.loadingContainer;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            SingleTextBinding binding_container = SingleTextBinding.bind(container);

            return new LoadingOverlayBinding((FrameLayout) rootView, content, panelRoot,
                    binding_container);
        }
        // id is the last value assigned before the break; for example, it is ViewIds.panelRoot
        // when content exists but the progress view does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the overlay root itself; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.loadingOverlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
