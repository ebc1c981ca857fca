/*
 * Inflates or binds a LinearLayout-rooted layout that holds a FrameLayout and a nested single-text
 * view, which it wraps in its own SingleTextBinding. bind checks the frame first, then the nested
 * view, and only after both are found does it delegate to SingleTextBinding.bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class FrameWithTextBinding {
  private final LinearLayout rootView;

  public final FrameLayout frame;

  public final SingleTextBinding content;

  private FrameWithTextBinding(LinearLayout rootView, FrameLayout frame,
      SingleTextBinding content) {
    this.rootView = rootView;
    this.frame = frame;
    this.content = content;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FrameWithTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameWithTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than parent, and
    // bind needs that root. parent still supplies layout params, and addView attaches the view
    // only when asked, so passing true requires a non-null parent.
    View root = inflater.inflate(LayoutIds.frameWithText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FrameWithTextBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.serviceMessage;
      // Looked up as a plain View; SingleTextBinding.bind then casts it to AppCompatTextView, so a
      // view of any other type fails there with ClassCastException.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      SingleTextBinding binding_content = SingleTextBinding.bind(content);

      return new FrameWithTextBinding((LinearLayout) rootView, frame, binding_content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
