/*
 * Creates the binding either from a view that already exists or by inflating the layout, and both
 * paths end in bind.
 */
package dk.tv2.player.videopreview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dk.tv2.player.videopreview.R;

/**
 * Binding of the preview player's own layout: a FrameLayout root with no child views, into which
 * the player view is added when a preview starts.
 */
public final class VideoPreviewPlayerLayoutBinding {
    @NonNull
    private final FrameLayout rootView;

    private VideoPreviewPlayerLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPreviewPlayerLayoutBinding bind(@NonNull View rootView) {
        // Java callers can still pass null despite @NonNull; the check fails early, naming the
        // parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws if the given view is not a FrameLayout.
        return new VideoPreviewPlayerLayoutBinding((FrameLayout) rootView);
    }

    @NonNull
    public static VideoPreviewPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params; the view
        // is added below only on request, and then parent must not be null.
        View root = inflater.inflate(R.layout.video_preview_player_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
