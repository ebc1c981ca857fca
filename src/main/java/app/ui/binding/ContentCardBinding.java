/*
 * Holds typed references to the views of the content card layout, so callers do not repeat ID
 * lookups. A caller either calls inflate, which builds the layout and then binds it, or hands an
 * existing root view straight to bind. bind resolves each required child in a fixed order. It
 * returns a binding only when all of them exist; otherwise it throws an exception naming the
 * resource of the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ContentCardBinding {
    private final ConstraintLayout root;
    public final ImageView posterImage;
    public final ImageView logoImage;
    public final TextView titleText;
    /**
     * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot
     * return the same ConstraintLayout instance.
     */
    public final ConstraintLayout contentContainer;
    public final TextView subtitleText;
    public final TextView durationText;
    private ContentCardBinding(final ConstraintLayout root, final ImageView posterImage, final ImageView logoImage, final TextView titleText, final ConstraintLayout contentContainer, final TextView subtitleText, final TextView durationText) {
        this.root = root;
        this.posterImage = posterImage;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.contentContainer = contentContainer;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
    }
    
    public ConstraintLayout getRoot() {
        return this.root;
    }
    
    public static ContentCardBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params that
        // suit the parent without adding the view; the optional addView below then attaches it.
        // When attachToParent is true, parent must not be null, or addView throws.
        final View root = inflater.inflate(LayoutIds.contentCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ContentCardBinding bind(final View rootView) {
        // id always holds the ID currently being looked up. When a lookup returns null, the chain
        // falls through with id still naming that view, so the exception reports the first one
        // missing. For example, if the title text is absent, id is ViewIds.cardTitleText when the
        // throw runs, and the subtitle and duration lookups never happen.
        int id = ViewIds.posterImage;
        final ImageView posterImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if (posterImage != null) {
            id = ViewIds.cardLogoImage;
            final ImageView logoImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (logoImage != null) {
                id = ViewIds.cardTitleText;
                final TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    // The root view doubles as the content container; this cast, like the one used
                    // for root, throws ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    final ConstraintLayout contentContainer = (ConstraintLayout)rootView;
                    id = ViewIds.cardSubtitleText;
                    final TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        id = ViewIds.cardDurationText;
                        final TextView durationText = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (durationText != null) {
                            return new ContentCardBinding((ConstraintLayout)rootView, posterImage, logoImage, titleText, contentContainer, subtitleText, durationText);
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
