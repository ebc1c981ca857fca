/*
 * Binds the main activity layout: a LinearLayout root holding a frame, a progress view, a tooltip
 * and a service-message view. inflate builds the layout and hands it to bind, which looks up the
 * four children by id in a fixed order and keeps them in final fields. If any of them is absent,
 * bind throws a NullPointerException naming the resource of the first missing id, so a binding
 * never holds null children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import dk.tv2.tv2playtv.servicemessage.ServiceMessageView;
import dk.tv2.tv2playtv.utils.widget.ToolTip;
import dk.tv2.tv2playtv.utils.widget.TransparentProgressView;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class ActivityMainBinding {
  private final LinearLayout rootView;

  public final FrameLayout frame;

  public final TransparentProgressView progressView;

  public final ToolTip toolTip;

  public final ServiceMessageView serviceMessage;

  private ActivityMainBinding(LinearLayout rootView, FrameLayout frame,
      TransparentProgressView progressView, ToolTip toolTip, ServiceMessageView serviceMessage) {
    this.rootView = rootView;
    this.frame = frame;
    this.progressView = progressView;
    this.toolTip = toolTip;
    this.serviceMessage = serviceMessage;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Without a parent, the layout is inflated detached and is not added to any view.
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards keeps the inflated root,
    // not the parent, as what bind receives.
    View root = inflater.inflate(LayoutIds.activityMain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast on the success path throws ClassCastException.
   */
  public static ActivityMainBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.progress;
      TransparentProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = ViewIds.toolTip;
      ToolTip toolTip = ViewBindings.findChildViewById(rootView, id);
      if (toolTip == null) {
        break missingId;
      }

      id = ViewIds.serviceMessage;
      ServiceMessageView serviceMessage = ViewBindings.findChildViewById(rootView, id);
      if (serviceMessage == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, frame, progressView, toolTip,
          serviceMessage);
    }
    // id still holds the last id looked up, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
