/*
 * Wraps an inflated animation layout whose root is a FrameLayout and exposes its message TextView
 * and Lottie animation view as final fields. inflate builds the view tree from
 * LayoutIds.animationLayout, optionally attaches it to a parent, then hands it to bind. bind looks
 * up both children and builds the holder, and it can also be called alone on a view tree inflated
 * elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.query.LayoutIds;
import app.query.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class AnimationBinding {
  private final FrameLayout rootView;

  public final TextView messageText;

  public final LottieAnimationView animationView;

  private AnimationBinding(FrameLayout rootView, TextView messageText,
      LottieAnimationView animationView) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.animationView = animationView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the resource of the first absent child. The cast at
   * construction throws ClassCastException if the root is not a FrameLayout.
   */
  public static AnimationBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one leads to the error below.
    int id;
    missingId: {
      id = ViewIds.messageId;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = ViewIds.animationId;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      return new AnimationBinding((FrameLayout) rootView, messageText, animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AnimationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.animationLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
