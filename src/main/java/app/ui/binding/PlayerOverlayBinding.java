/*
 * Binds a large overlay layout built on a ConstraintLayout and exposes all its parts as public
 * final fields: image and text views, helper widgets such as a Barrier, a Flow and two Guidelines,
 * a ComposeView, a ProgressBar and custom buttons. bind fetches every child by id in one long
 * labeled block. Each lookup overwrites id before its null check, so a miss leaves id naming
 * exactly the absent view, and the single throw after the block reports it. includeButtonView2 is
 * not looked up; it is the root itself. inflate inflates the layout without attaching, adds it to
 * parent when asked and passes the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import dk.tv2.tv2playtv.utils.widget.ScalableButton;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class PlayerOverlayBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView actionButton;

    /**
     * Constraint helpers such as this Barrier, the Flow and both Guidelines are views too, so they
     * are found and null-checked like any other child.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * bind only locates this ComposeView and sets no content on it.
     */
    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout iconFrame;

    @NonNull
    public final LinearLayout infoRow;

    @NonNull
    public final TextView market;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView priceRegion;

    @NonNull
    public final Flow flow;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView headerIcon;

    @NonNull
    public final TextView headerTitle;

    /**
     * Typed as a plain View, so any widget class under this id satisfies the lookup.
     */
    @NonNull
    public final View headerUnderline;

    @NonNull
    public final ImageView imageAll;

    @NonNull
    public final ScalableButton includeButton;

    @NonNull
    public final ImageView includeButtonIcon;

    @NonNull
    public final ScalableButton includeButtonView;

    /**
     * The same object as rootView and getRoot(); bind assigns it by a cast, not an id lookup.
     */
    @NonNull
    public final ConstraintLayout includeButtonView2;

    @NonNull
    public final ConstraintLayout includeControlsView;

    @NonNull
    public final TextView includeCurrentProgress;

    @NonNull
    public final TextView includeView;

    @NonNull
    public final Guideline matchGuide;

    @NonNull
    public final TextView notInSignup;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView textView7;

    /**
     * Takes 27 views in this exact order. The call in bind must match it position for position,
     * because many parameters share a type and a swapped pair would still compile.
     */
    private PlayerOverlayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView actionButton, @NonNull Barrier barrier,
            @NonNull ComposeView composeView, @NonNull ImageView icon,
            @NonNull FrameLayout iconFrame, @NonNull LinearLayout infoRow,
            @NonNull TextView market, @NonNull TextView price, @NonNull TextView priceRegion,
            @NonNull Flow flow, @NonNull Guideline guideline,
            @NonNull ImageView headerIcon, @NonNull TextView headerTitle,
            @NonNull View headerUnderline, @NonNull ImageView imageAll,
            @NonNull ScalableButton includeButton, @NonNull ImageView includeButtonIcon,
            @NonNull ScalableButton includeButtonView, @NonNull ConstraintLayout includeButtonView2,
            @NonNull ConstraintLayout includeControlsView,
            @NonNull TextView includeCurrentProgress, @NonNull TextView includeView,
            @NonNull Guideline matchGuide, @NonNull TextView notInSignup,
            @NonNull ProgressBar progress, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.barrier = barrier;
        this.composeView = composeView;
        this.icon = icon;
        this.iconFrame = iconFrame;
        this.infoRow = infoRow;
        this.market = market;
        this.price = price;
        this.priceRegion = priceRegion;
        this.flow = flow;
        this.guideline = guideline;
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
        this.headerUnderline = headerUnderline;
        this.imageAll = imageAll;
        this.includeButton = includeButton;
        this.includeButtonIcon = includeButtonIcon;
        this.includeButtonView = includeButtonView;
        this.includeButtonView2 = includeButtonView2;
        this.includeControlsView = includeControlsView;
        this.includeCurrentProgress = includeCurrentProgress;
        this.includeView = includeView;
        this.matchGuide = matchGuide;
        this.notInSignup = notInSignup;
        this.progress = progress;
        this.textView7 = textView7;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerOverlayBinding bind(@NonNull View rootView) {
        int id;
        // Breaks out with the id of the first view that is missing.
        missingId: {
            // Lookups run in this fixed order and only the first missing view is reported, so a
            // layout missing several ids surfaces them one at a time.
            id = ViewIds.actionButton;
            ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = ViewIds.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.iconFrame;
            FrameLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
            if (iconFrame == null) {
                break missingId;
            }

            id = ViewIds.infoRow;
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = ViewIds.market;
            TextView market = ViewBindings.findChildViewById(rootView, id);
            if (market == null) {
                break missingId;
            }

            // market, price and priceRegion are all TextViews, so a view of the wrong class would
            // raise ClassCastException, while a TextView placed under the wrong id would not be
            // noticed.
            id = ViewIds.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = ViewIds.priceRegion;
            TextView priceRegion = ViewBindings.findChildViewById(rootView, id);
            if (priceRegion == null) {
                break missingId;
            }

            id = ViewIds.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = ViewIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = ViewIds.headerIcon;
            ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }

            id = ViewIds.headerTitle;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = ViewIds.headerUnderline;
            View headerUnderline = ViewBindings.findChildViewById(rootView, id);
            if (headerUnderline == null) {
                break missingId;
            }

            id = ViewIds.imageAll;
            ImageView imageAll = ViewBindings.findChildViewById(rootView, id);
            if (imageAll == null) {
                break missingId;
            }

            id = ViewIds.includeButton;
            // The generic lookup casts to the custom button type, so a view of another class under
            // this id throws ClassCastException.
            ScalableButton includeButton = ViewBindings.findChildViewById(rootView, id);
            if (includeButton == null) {
                break missingId;
            }

            id = ViewIds.includeButtonIcon;
            ImageView includeButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (includeButtonIcon == null) {
                break missingId;
            }

            id = ViewIds.includeButtonView;
            ScalableButton includeButtonView = ViewBindings.findChildViewById(rootView, id);
            if (includeButtonView == null) {
                break missingId;
            }

            // Unlike its neighbours this has no id check. The root is cast directly because the
            // child lookup never returns the root itself.
            ConstraintLayout includeButtonView2 = (ConstraintLayout) rootView;

            id = ViewIds.includeControlsView;
            ConstraintLayout includeControlsView = ViewBindings.findChildViewById(rootView, id);
            if (includeControlsView == null) {
                break missingId;
            }

            id = ViewIds.includeCurrentProgress;
            TextView includeCurrentProgress = ViewBindings.findChildViewById(rootView, id);
            if (includeCurrentProgress == null) {
                break missingId;
            }

            id = ViewIds.includeView;
            TextView includeView = ViewBindings.findChildViewById(rootView, id);
            if (includeView == null) {
                break missingId;
            }

            id = ViewIds.matchGuide;
            // A second Guideline, distinct from guideline above; both must be present.
            Guideline matchGuide = ViewBindings.findChildViewById(rootView, id);
            if (matchGuide == null) {
                break missingId;
            }

            id = ViewIds.notInSignup;
            TextView notInSignup = ViewBindings.findChildViewById(rootView, id);
            if (notInSignup == null) {
                break missingId;
            }

            id = ViewIds.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = ViewIds.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            // Every argument was null-checked above except the two casts of rootView. Those throw
            // ClassCastException instead if the root is not a ConstraintLayout.
            return new PlayerOverlayBinding((ConstraintLayout) rootView, actionButton, barrier,
                    composeView, icon, iconFrame, infoRow, market, price, priceRegion, flow,
                    guideline, headerIcon, headerTitle, headerUnderline, imageAll, includeButton,
                    includeButtonIcon, includeButtonView, includeButtonView2, includeControlsView,
                    includeCurrentProgress, includeView, matchGuide, notInSignup, progress,
                    textView7);
        }
        // For instance, if everything through includeButtonView is found but includeControlsView
        // is missing, id is ViewIds.includeControlsView and its resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated ConstraintLayout itself rather than parent. The
        // manual addView then attaches it, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(LayoutIds.playerOverlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
