/*
 * Wraps a BrowseFrameLayout-rooted layout that holds two cards, a cover image, two buttons and
 * four text views, and exposes each one as a public final field. inflate creates the tree from
 * LayoutIds.cardBrowse and passes its root to bind. bind resolves nine children by id in a fixed
 * order and builds the binding only when all of them are present; otherwise it throws
 * NullPointerException naming the first one missing. The root and browseContainer both refer to
 * the view that was passed in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.BrowseFrameLayout;

import androidx.viewbinding.ViewBindings;

import app.query.LayoutIds;
import app.query.ViewIds;

public final class CardBrowseBinding {
  private final BrowseFrameLayout rootView;

  public final CardView cardOne;

  /**
   * This is not a separate child: bind stores the root view here too, so getRoot() and this field
   * return the same object.
   */
  public final BrowseFrameLayout browseContainer;

  public final TextView titleText;

  public final FrameLayout contentFrame;

  public final CardView cardTwo;

  public final ImageView coverImage;

  public final Button primaryButton;

  public final Button secondaryButton;

  public final TextView headlineText;

  public final TextView captionText;

  private CardBrowseBinding(BrowseFrameLayout rootView, CardView cardOne,
      BrowseFrameLayout browseContainer, TextView titleText, FrameLayout contentFrame,
      CardView cardTwo, ImageView coverImage, Button primaryButton, Button secondaryButton,
      TextView headlineText, TextView captionText) {
    this.rootView = rootView;
    this.cardOne = cardOne;
    this.browseContainer = browseContainer;
    this.titleText = titleText;
    this.contentFrame = contentFrame;
    this.cardTwo = cardTwo;
    this.coverImage = coverImage;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.headlineText = headlineText;
    this.captionText = captionText;
  }

  public BrowseFrameLayout getRoot() {
    return rootView;
  }

  public static CardBrowseBinding bind(View view) {
    int id;
    // Each lookup writes its id before searching, so a break leaves id at the missing view. With
    // cardOne and titleText found but contentFrame absent, the exception names browseContentFrame.
    // Lookups search below the given view, not the view itself.
    missingId: {
      id = ViewIds.browseCardOne;
      CardView cardOne = ViewBindings.findChildViewById(view, id);
      if (cardOne == null) {
        break missingId;
      }

      id = ViewIds.browseTitleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.browseContentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ViewIds.browseCardTwo;
      CardView cardTwo = ViewBindings.findChildViewById(view, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = ViewIds.browseCoverImage;
      ImageView coverImage = ViewBindings.findChildViewById(view, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ViewIds.browsePrimaryButton;
      Button primaryButton = ViewBindings.findChildViewById(view, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.browseSecondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(view, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.browseHeadlineText;
      TextView headlineText = ViewBindings.findChildViewById(view, id);
      if (headlineText == null) {
        break missingId;
      }

      id = ViewIds.browseCaptionText;
      TextView captionText = ViewBindings.findChildViewById(view, id);
      if (captionText == null) {
        break missingId;
      }

      // The view is cast to BrowseFrameLayout twice, once as root and once as browseContainer. A
      // root of any other type throws ClassCastException before any binding exists.
      return new CardBrowseBinding((BrowseFrameLayout) view, cardOne, (BrowseFrameLayout) view,
          titleText, contentFrame, cardTwo, coverImage, primaryButton, secondaryButton, headlineText,
          captionText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        view.getResources().getResourceName(id)
        ));
  }

  public static CardBrowseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params during inflation. Attachment happens separately, so
    // inflate returns the layout's own root rather than the parent, and bind receives that root. A
    // null parent works only when attachToParent is false, because addView would otherwise be
    // called on null.
    View root = inflater.inflate(LayoutIds.cardBrowse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
