/*
 * Wraps the consent screen's root layout. No child views are looked up by id, so binding never
 * fails on a missing view.
 */
package dk.tv2.android.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.tv2.android.loginlibrary.R;

/**
 * Binding for activity_accept_consents.xml, the login library's consent screen, whose root holds the current term's fragment.
 */
public final class ActivityAcceptConsentsBinding implements ViewBinding {
  private final FrameLayout rootView;


  private ActivityAcceptConsentsBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent, and
   * the caller must place it.
   */
  public static ActivityAcceptConsentsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added to it after
   * inflating.
   */
  public static ActivityAcceptConsentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_accept_consents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAcceptConsentsBinding bind(View rootView) {
    // Only the cast can fail: a root that is not a FrameLayout throws ClassCastException.
    return new ActivityAcceptConsentsBinding((FrameLayout) rootView);
  }

  /** Throws, as a generated binding does, when the layout lacks one of the views. */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
