/*
 * Binds a LinearLayout-rooted program detail screen made of text views, four images, two frames, a
 * progress bar and a nested controls layout, which is bound through ProgramInfoBinding. inflate
 * creates the tree and calls bind. bind resolves eleven ids in a fixed order, breaks out on the
 * first one missing and names it in the thrown exception. The nested layout is bound partway
 * through that sequence, so anything its bind throws surfaces before the later ids are checked.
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

import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class ProgramDetailBinding {
  private final LinearLayout rootView;

  public final TextView text1;

  public final ImageView image1;

  public final ImageView image2;

  public final ImageView image3;

  public final FrameLayout frame1;

  public final FrameLayout frame2;

  public final TextView text2;

  /**
   * Holds the nested binding object rather than the view found under programInfo.
   */
  public final ProgramInfoBinding controls;

  public final ImageView image4;

  public final ProgressBar progress;

  public final TextView text3;

  public final TextView text4;

  private ProgramDetailBinding(LinearLayout rootView, TextView text1, ImageView image1,
      ImageView image2, ImageView image3, FrameLayout frame1, FrameLayout frame2, TextView text2,
      ProgramInfoBinding controls, ImageView image4, ProgressBar progress, TextView text3,
      TextView text4) {
    this.rootView = rootView;
    this.text1 = text1;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.text2 = text2;
    this.controls = controls;
    this.image4 = image4;
    this.progress = progress;
    this.text3 = text3;
    this.text4 = text4;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProgramDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.programDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgramDetailBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.programText1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // image1 reads the same image id that GridSectionBinding uses; lookups are scoped to this
      // root, so each layout resolves its own view.
      id = ViewIds.image;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      // Fields image2 to image4 map to detailImage1 to detailImage3, one number lower than the
      // field names, which matters when you match a field to its layout id.
      id = ViewIds.detailImage1;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = ViewIds.detailImage2;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = ViewIds.programFrame1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = ViewIds.programFrame2;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = ViewIds.programText2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = ViewIds.programInfo;
      // Found as a plain View and passed whole to ProgramInfoBinding.bind; any exception from that
      // call propagates out of this method unchanged.
      View controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }
      ProgramInfoBinding binding_controls = ProgramInfoBinding.bind(controls);

      id = ViewIds.detailImage3;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      // The progress id is shared with ActivityMainBinding. Here it must resolve to a
      // ProgressBar, or the assignment throws ClassCastException.
      id = ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.programText3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      // text4 uses infoText, the same id as AlleRexCarouselBinding's text4.
      id = ViewIds.infoText;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every lookup and the nested bind succeed; a root of
      // a different type throws ClassCastException here.
      return new ProgramDetailBinding((LinearLayout) rootView, text1, image1, image2, image3,
          frame1, frame2, text2, binding_controls, image4, progress, text3, text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
