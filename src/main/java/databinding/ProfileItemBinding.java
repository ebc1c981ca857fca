/*
 * Wraps one profile entry's views: an image, an overlay image, a button and a text label. bind can
 * be called on an entry's root found inside a larger layout, so several entries with the same
 * child ids each get their own binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.tv2.tv2playtv.R;

/**
 * Binding for profile_item.xml, one profile of the profile list screen's fragment form.
 */
public final class ProfileItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView profileImageView;
  public final ImageView editOverlayImageView;
  public final Button profileButton;
  public final TextView profileTextButton;

  /**
   * Each id is searched only below this entry's root, which keeps entries apart when one screen
   * holds several copies of this layout. A missing view throws, with its resource name in the
   * message.
   */
  private ProfileItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.profileImageView = required(rootView, R.id.profileImageView);
    this.editOverlayImageView = required(rootView, R.id.editOverlayImageView);
    this.profileButton = required(rootView, R.id.profileButton);
    this.profileTextButton = required(rootView, R.id.profileTextButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProfileItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileItemBinding bind(View rootView) {
    return new ProfileItemBinding((LinearLayout) rootView);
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
