/*
 * Binds a progress panel laid out in a ConstraintLayout: two TextViews, three ProgressBars, an
 * inner ConstraintLayout and a plain view. bind resolves them by id in the order menuItem,
 * profileName, progressBarRecommendationDark, progressBar, progressBarRecommendation, columnInfo,
 * line. The first null lookup breaks to a shared throw that names that id. inflate inflates the
 * layout without attaching, adds it to parent when requested and returns the result of bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class ProgressPanelBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child ConstraintLayout found by id, not an alias of the root.
     */
    @NonNull
    public final ConstraintLayout columnInfo;

    @NonNull
    public final View line;

    @NonNull
    public final TextView menuItem;

    /**
     * Filled from the view with id ViewIds.progressBar; the field name and the id differ.
     */
    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ProgressBar progressBarRecommendation;

    @NonNull
    public final ProgressBar progressBarRecommendationDark;

    @NonNull
    public final TextView profileName;

    /**
     * Parameters follow bind's lookup order, not the order the fields are declared. Several share
     * the type ProgressBar or TextView, so positions must line up with the call in bind.
     */
    private ProgressPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView menuItem, @NonNull TextView profileName,
            @NonNull ProgressBar progressBarRecommendationDark, @NonNull ProgressBar progress,
            @NonNull ProgressBar progressBarRecommendation,
            @NonNull ConstraintLayout columnInfo, @NonNull View line) {
        this.rootView = rootView;
        this.menuItem = menuItem;
        this.profileName = profileName;
        this.progressBarRecommendationDark = progressBarRecommendationDark;
        this.progress = progress;
        this.progressBarRecommendation = progressBarRecommendation;
        this.columnInfo = columnInfo;
        this.line = line;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressPanelBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first view that is missing.
        missingId: {
            id = ViewIds.menuItem;
            TextView menuItem = ViewBindings.findChildViewById(rootView, id);
            if (menuItem == null) {
                break missingId;
            }

            id = ViewIds.profileName;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }

            id = ViewIds.progressBarRecommendationDark;
            ProgressBar progressBarRecommendationDark = ViewBindings.findChildViewById(rootView, id);
            if (progressBarRecommendationDark == null) {
                break missingId;
            }

            // Looks up ViewIds.progressBar, so a layout that renames that id breaks this binding
            // even though the field is still called progress.
            id = ViewIds.progressBar;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ViewIds.progressBarRecommendation;
            ProgressBar progressBarRecommendation = ViewBindings.findChildViewById(rootView, id);
            if (progressBarRecommendation == null) {
                break missingId;
            }

            id = ViewIds.columnInfo;
            ConstraintLayout columnInfo = ViewBindings.findChildViewById(rootView, id);
            if (columnInfo == null) {
                break missingId;
            }

            id = ViewIds.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // The three ProgressBar arguments share a type, so only their positions decide which
            // field each one fills.
            return new ProgressPanelBinding((ConstraintLayout) rootView, menuItem, profileName,
                    progressBarRecommendationDark, progress, progressBarRecommendation,
                    columnInfo, line);
        }
        // With menuItem, profileName and the dark bar present but no view under
        // ViewIds.progressBar, the message names that id, not progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the panel root itself, laid out with parent's layout
        // params; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.progressPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
