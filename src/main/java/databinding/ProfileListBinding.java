/*
 * Binds the profile list screen: its header, manage button and footer views, plus five profile
 * entries and an add entry, each wrapped in its own nested binding. The constructor finds each
 * entry's root by id below the list root and passes that root on, so the nested binding's lookups
 * stay inside that entry.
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
 * Binding for profile_list.xml, the profile list screen's fragment form.
 */
public final class ProfileListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView profileListImageView;
  public final TextView profileListTitleTextView;
  public final TextView profileListInfoTextView;
  public final Button profileManageButton;
  public final TextView profileFooterInfoTextView;
  public final ProfileItemBinding profilePrimary;
  public final ProfileItemBinding profile1;
  public final ProfileItemBinding profile2;
  public final ProfileItemBinding profile3;
  public final ProfileItemBinding profile4;
  public final AddProfileItemBinding addProfileItem;

  private ProfileListBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.profileListImageView = required(rootView, R.id.profileListImageView);
    this.profileListTitleTextView = required(rootView, R.id.profileListTitleTextView);
    this.profileListInfoTextView = required(rootView, R.id.profileListInfoTextView);
    this.profileManageButton = required(rootView, R.id.profileManageButton);
    this.profileFooterInfoTextView = required(rootView, R.id.profileFooterInfoTextView);
    // Binding from the entry's root is what keeps the five entries apart. They share child ids
    // such as profileImageView, and a search from the list root would stop at the first entry
    // holding that id. A missing entry throws here, while a present entry that lacks one of its
    // own views throws inside ProfileItemBinding with that view's id.
    this.profilePrimary = ProfileItemBinding.bind(required(rootView, R.id.profilePrimary));
    this.profile1 = ProfileItemBinding.bind(required(rootView, R.id.profile1));
    this.profile2 = ProfileItemBinding.bind(required(rootView, R.id.profile2));
    this.profile3 = ProfileItemBinding.bind(required(rootView, R.id.profile3));
    this.profile4 = ProfileItemBinding.bind(required(rootView, R.id.profile4));
    // The add entry is bound the same way, from the root found under addProfileItem.
    this.addProfileItem = AddProfileItemBinding.bind(required(rootView, R.id.addProfileItem));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProfileListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so the whole nested tree is bound only after the
    // view has been placed in parent when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileListBinding bind(View rootView) {
    return new ProfileListBinding((LinearLayout) rootView);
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
