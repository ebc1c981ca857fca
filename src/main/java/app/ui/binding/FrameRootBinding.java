/*
 * Binds a layout whose only exposed view is its FrameLayout root, returned both by getRoot and as
 * the content field. inflate creates the layout, adds it to a parent when asked and hands the root
 * to bind. bind does no id lookup and only casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.query.LayoutIds;

public final class FrameRootBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout content;

    private FrameRootBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameRootBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the casts below, because casting null succeeds
        // in Java, and would reach the constructor.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // content and rootView are the same object. The root must be a FrameLayout, or the cast
        // throws ClassCastException.
        FrameLayout content = (FrameLayout) rootView;
        return new FrameRootBinding((FrameLayout) rootView, content
        );
    }

    @NonNull
    public static FrameRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameRootBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns the inflated root itself; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.frameRoot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
