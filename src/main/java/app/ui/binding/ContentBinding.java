/*
 * Binds a ConstraintLayout screen made of a header include, two buttons, five carousel item
 * includes and a footer LinearLayout. bind looks up each child by id in order. For the six
 * included layouts it finds the include's root view and hands it to that layout's own binding
 * class, so the result is a tree of bindings. A missing child ends in one NullPointerException
 * naming its resource. inflate creates the tree from LayoutIds.content and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class ContentBinding {
    private final ConstraintLayout rootView;

    /**
     * A nested binding over the included header, built from the child view found under
     * contentHeader rather than held as a plain view reference.
     */
    public final PlaybackBarBinding headerInclude;

    public final Button primaryButton;

    public final Button secondaryButton;

    public final CarouselItemBinding itemOne;

    public final CarouselItemBinding itemTwo;

    public final CarouselItemBinding itemThree;

    public final CarouselItemBinding itemFour;

    public final CarouselItemBinding itemFive;

    public final LinearLayout footerLayout;

    private ContentBinding(ConstraintLayout rootView, PlaybackBarBinding headerInclude,
            Button primaryButton, Button secondaryButton, CarouselItemBinding itemOne,
            CarouselItemBinding itemTwo, CarouselItemBinding itemThree, CarouselItemBinding itemFour,
            CarouselItemBinding itemFive, LinearLayout footerLayout) {
        this.rootView = rootView;
        this.headerInclude = headerInclude;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.footerLayout = footerLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ContentBinding bind(View view) {
        int id;
        // Lookups run in field order and stop at the first absent id, which id keeps for the
        // message below. Example: the header and both buttons are found but contentItemOne is
        // absent, so the exception names contentItemOne and none of the later items are searched.
        missingId: {
            id = ViewIds.contentHeader;
            View headerInclude = ViewBindings.findChildViewById(view, id);
            if (headerInclude == null) {
                break missingId;
            }
            // This runs only after the null check, so the nested bind always gets a real view. Any
            // exception it throws propagates directly and does not go through the missingId path.
            PlaybackBarBinding bindingHeaderInclude = PlaybackBarBinding.bind(headerInclude);

            id = ViewIds.contentPrimaryButton;
            Button primaryButton = ViewBindings.findChildViewById(view, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = ViewIds.contentSecondaryButton;
            Button secondaryButton = ViewBindings.findChildViewById(view, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = ViewIds.contentItemOne;
            View itemOneView = ViewBindings.findChildViewById(view, id);
            if (itemOneView == null) {
                break missingId;
            }
            // Each carousel include gets its own CarouselItemBinding instance, so the five items
            // hold separate references even though they share one binding class.
            CarouselItemBinding bindingItemOne = CarouselItemBinding.bind(itemOneView);

            id = ViewIds.contentItemTwo;
            View itemTwoView = ViewBindings.findChildViewById(view, id);
            if (itemTwoView == null) {
                break missingId;
            }
            CarouselItemBinding bindingItemTwo = CarouselItemBinding.bind(itemTwoView);

            id = ViewIds.contentItemThree;
            View itemThreeView = ViewBindings.findChildViewById(view, id);
            if (itemThreeView == null) {
                break missingId;
            }
            CarouselItemBinding bindingItemThree = CarouselItemBinding.bind(itemThreeView);

            id = ViewIds.contentItemFour;
            View itemFourView = ViewBindings.findChildViewById(view, id);
            if (itemFourView == null) {
                break missingId;
            }
            CarouselItemBinding bindingItemFour = CarouselItemBinding.bind(itemFourView);

            id = ViewIds.contentItemFive;
            View itemFiveView = ViewBindings.findChildViewById(view, id);
            if (itemFiveView == null) {
                break missingId;
            }
            CarouselItemBinding bindingItemFive = CarouselItemBinding.bind(itemFiveView);

            id = ViewIds.contentFooterLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout. The nested bindings
            // are passed in here, not the raw include views.
            return new ContentBinding((ConstraintLayout) view, bindingHeaderInclude, primaryButton,
                    secondaryButton, bindingItemOne, bindingItemTwo, bindingItemThree, bindingItemFour,
                    bindingItemFive, footerLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));
    }

    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here so inflate returns the layout root. That root is added to
        // parent afterwards only when requested, and a null parent is valid only when
        // attachToParent is false.
        View root = inflater.inflate(LayoutIds.content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
