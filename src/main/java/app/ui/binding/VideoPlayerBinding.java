/*
 * Binds the video player screen: a ConstraintLayout root containing title, time and info labels,
 * an action button, a FrameLayout container, a SurfaceView, a leanback HorizontalGridView for
 * episodes and a thumbnail image. inflate builds it with the parent's layout params and passes the
 * result to bind. bind resolves the eight children in order and returns a binding only if all are
 * present; otherwise it throws with the resource name of the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerBinding {
    private final ConstraintLayout root;
    public final TextView titleText;
    public final Button actionButton;
    public final FrameLayout surfaceContainer;
    public final TextView timeText;
    public final TextView infoText;
    /**
     * Cast from the view found under ViewIds.surfaceView; the layout must declare a SurfaceView or
     * a subclass there, or bind throws ClassCastException.
     */
    public final SurfaceView surfaceView;
    /**
     * Needs the leanback HorizontalGridView type in the layout for the same reason; a plain
     * RecyclerView or other view there would fail the cast.
     */
    public final HorizontalGridView episodeList;
    public final ImageView thumbnailImage;
    private VideoPlayerBinding(final ConstraintLayout root, final TextView titleText, final Button actionButton, final FrameLayout surfaceContainer, final TextView timeText, final TextView infoText, final SurfaceView surfaceView, final HorizontalGridView episodeList, final ImageView thumbnailImage) {
        this.root = root;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.surfaceContainer = surfaceContainer;
        this.timeText = timeText;
        this.infoText = infoText;
        this.surfaceView = surfaceView;
        this.episodeList = episodeList;
        this.thumbnailImage = thumbnailImage;
    }
    
    public ConstraintLayout getRoot() {
        return this.root;
    }
    
    public static VideoPlayerBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // The parent supplies only layout params during inflation; the view is attached by addView
        // when attachToParent is true, which requires a non-null parent.
        final View root = inflater.inflate(LayoutIds.videoPlayer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static VideoPlayerBinding bind(final View rootView) {
        // Each lookup first stores its ID in id, so the failure path names the right view. For
        // example, if the episode list is missing, six lookups succeed, the thumbnail lookup is
        // skipped, and the exception names ViewIds.episodeList.
        int id = ViewIds.playerTitleText;
        final TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.playerActionButton;
            final Button actionButton = (Button)ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                id = ViewIds.surfaceContainer;
                final FrameLayout surfaceContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
                if (surfaceContainer != null) {
                    id = ViewIds.playerTimeText;
                    final TextView timeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (timeText != null) {
                        id = ViewIds.playerInfoText;
                        final TextView infoText = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (infoText != null) {
                            id = ViewIds.surfaceView;
                            final SurfaceView surfaceView = (SurfaceView)ViewBindings.findChildViewById(rootView, id);
                            if (surfaceView != null) {
                                id = ViewIds.episodeList;
                                final HorizontalGridView episodeList = (HorizontalGridView)ViewBindings.findChildViewById(rootView, id);
                                if (episodeList != null) {
                                    id = ViewIds.thumbnailImage;
                                    final ImageView thumbnailImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                    if (thumbnailImage != null) {
                                        // Built only after all eight lookups returned non-null;
                                        // the root cast requires the given view to be a
                                        // ConstraintLayout.
                                        return new VideoPlayerBinding((ConstraintLayout)rootView, titleText, actionButton, surfaceContainer, timeText, infoText, surfaceView, episodeList, thumbnailImage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup ends here, with getResourceName turning the stored id into the name
        // shown in the exception.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
