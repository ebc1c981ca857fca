/*
 * Inflates or binds a FrameLayout-rooted card that holds an image and a VideoView, resolving the
 * image id before the video id and failing on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class VideoCardBinding {
  private final FrameLayout rootView;

  public final ImageView image;

  public final VideoView video;

  private VideoCardBinding(FrameLayout rootView, ImageView image, VideoView video) {
    this.rootView = rootView;
    this.image = image;
    this.video = video;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent; the card comes back detached and without layout params from a
   * parent.
   */
  public static VideoCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.videoCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoCardBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.videoImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.video;
      // A view under the video id that is not a VideoView throws ClassCastException at this
      // assignment rather than taking the missing-view path.
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root cast comes last, so all children are checked before the root's type is.
      return new VideoCardBinding((FrameLayout) rootView, image, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
