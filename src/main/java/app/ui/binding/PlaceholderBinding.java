/*
 * Wraps a layout whose root is a FrameLayout with no required children, so bind does no id lookups
 * and cannot report a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.query.LayoutIds;

public final class PlaceholderBinding {
  private final FrameLayout rootView;

  public final FrameLayout frame;

  private PlaceholderBinding(FrameLayout rootView, FrameLayout frame) {
    this.rootView = rootView;
    this.frame = frame;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static PlaceholderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlaceholderBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // frame and the root are the same object; a non-null view that is not a FrameLayout throws
    // ClassCastException on the first cast.
    return new PlaceholderBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
