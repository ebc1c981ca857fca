/*
 * Wraps an inflated layout whose root is a LinearLayout and which holds two required children, a
 * TextView and an ImageView, both found by ID. inflate builds the view tree unattached and hands
 * the root to bind, which checks details first and the poster second, then either returns the
 * binding or throws naming the ID that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import dk.tv2.tv2playtv.R;

/**
 * Binding for the fragment_movie_description layout: the movie's poster and its description text.
 */
public final class FragmentMovieDescriptionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView details;

    @NonNull
    public final ImageView moviePosterImageView;

    private FragmentMovieDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView details,
            @NonNull ImageView moviePosterImageView) {
        this.rootView = rootView;
        this.details = details;
        this.moviePosterImageView = moviePosterImageView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMovieDescriptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than the parent,
        // which is what bind expects; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_movie_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMovieDescriptionBinding bind(@NonNull View rootView) {
        // id is reused for both lookups, so when the message below is built it holds the one that
        // failed: with details present but no poster, it equals R.id.moviePosterImageView.
        int id = R.id.details;
        TextView details = ViewBindings.findChildViewById(rootView, id);
        if (details != null) {
            id = R.id.moviePosterImageView;
            ImageView moviePosterImageView = ViewBindings.findChildViewById(rootView, id);
            if (moviePosterImageView != null) {
                // The root cast throws ClassCastException if the layout's root is not a
                // LinearLayout.
                return new FragmentMovieDescriptionBinding((LinearLayout) rootView, details, moviePosterImageView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
