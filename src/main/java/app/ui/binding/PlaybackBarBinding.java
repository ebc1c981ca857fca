/*
 * Binds a LinearLayout row with a rewind button, a forward button and a label beside each. This
 * binding has no inflate method, so the caller must already have the root view and pass it to
 * bind. bind looks up the four children in order and throws an exception naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class PlaybackBarBinding {
    private final LinearLayout root;
    public final ImageButton rewindButton;
    public final TextView leftLabel;
    public final ImageButton forwardButton;
    public final TextView rightLabel;
    private PlaybackBarBinding(final LinearLayout root, final ImageButton rewindButton, final TextView leftLabel, final ImageButton forwardButton, final TextView rightLabel) {
        this.root = root;
        this.rewindButton = rewindButton;
        this.leftLabel = leftLabel;
        this.forwardButton = forwardButton;
        this.rightLabel = rightLabel;
    }
    
    public LinearLayout getRoot() {
        return this.root;
    }
    
    public static PlaybackBarBinding bind(final View rootView) {
        // id tracks the current lookup so the exception names the view that was absent. If, say,
        // leftLabel is missing, id is ViewIds.leftLabel and the forward button and right label are
        // not searched.
        int id = ViewIds.rewindButton;
        final ImageButton rewindButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
        if (rewindButton != null) {
            id = ViewIds.leftLabel;
            final TextView leftLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (leftLabel != null) {
                id = ViewIds.forwardButton;
                final ImageButton forwardButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
                if (forwardButton != null) {
                    id = ViewIds.rightLabel;
                    final TextView rightLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (rightLabel != null) {
                        // The root cast throws ClassCastException unless the given view is a
                        // LinearLayout.
                        return new PlaybackBarBinding((LinearLayout)rootView, rewindButton, leftLabel, forwardButton, rightLabel);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of that
        // ID.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
