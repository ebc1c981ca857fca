/*
 * Binds a player screen layout whose FrameLayout root also serves as the content field. The layout
 * holds a button panel, an image, a player view and a nested detail section. bind looks up these
 * four children by id in a fixed order, leaves the labeled block on the first null and turns that
 * id into a resource name for the exception message. Once the nested section is found,
 * DetailInfoBinding.bind binds it and the result is kept in playerViewContainerNoCast. Only the
 * three-argument inflate exists; it inflates, attaches when asked, then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import dk.tv2.player.core.view.Tv2PlayerView;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class PlayerFrameBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout buttonPanel;

    /**
     * Refers to the root view itself, not to a separate child.
     */
    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ImageView imageContainer;

    @NonNull
    public final Tv2PlayerView playerView;

    /**
     * A binding object for the child with id ViewIds.playerViewContainerNoCast, not the view
     * itself.
     */
    @NonNull
    public final DetailInfoBinding playerViewContainerNoCast;

    private PlayerFrameBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonPanel,
            @NonNull FrameLayout content, @NonNull ImageView imageContainer,
            @NonNull Tv2PlayerView playerView, @NonNull DetailInfoBinding playerViewContainerNoCast) {
        this.rootView = rootView;
        this.buttonPanel = buttonPanel;
        this.content = content;
        this.imageContainer = imageContainer;
        this.playerView = playerView;
        this.playerViewContainerNoCast = playerViewContainerNoCast;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerFrameBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first view that is missing.
        missingId: {
            id = ViewIds.buttonPanel;
            LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
            if (buttonPanel == null) {
                break missingId;
            }

            // Taken from the root by a cast because the child lookup never matches the root. It
            // throws ClassCastException if the root is not a FrameLayout.
            FrameLayout content = (FrameLayout) rootView;

            id = ViewIds.imageContainer;
            ImageView imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = ViewIds.playerView;
            // The lookup casts to the player view class, so a different view type under
            // ViewIds.playerView fails with ClassCastException instead of a null.
            Tv2PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = ViewIds.playerViewContainerNoCast;
            View playerViewContainerNoCast = ViewBindings.findChildViewById(rootView, id);
            if (playerViewContainerNoCast == null) {
                break missingId;
            }
            // Only reached once the container exists; whatever DetailInfoBinding.bind throws
            // propagates out of this method.
            DetailInfoBinding binding_playerViewContainerNoCast = DetailInfoBinding.bind(playerViewContainerNoCast);

            return new PlayerFrameBinding((FrameLayout) rootView, buttonPanel, content,
                    imageContainer, playerView, binding_playerViewContainerNoCast);
        }
        // For example, with buttonPanel and imageContainer present but playerView absent, id holds
        // ViewIds.playerView here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With false, inflate returns the layout root; parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(LayoutIds.playerFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
