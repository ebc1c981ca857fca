/*
 * Gives typed access to the profile details form's views. inflate builds the layout and hands its
 * root to bind, bind wraps that root, and the constructor looks up every view once, so later reads
 * are plain field accesses. A binding is either complete or never made, because any missing view
 * stops construction with an exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.tv2.tv2playtv.R;

/**
 * Binding for profile_details.xml, the profile details screen's fragment form.
 */
public final class ProfileDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView titleLabel;
  public final TextView subTitleLabel;
  public final ImageView profileImage;
  public final EditText nameEditText;
  public final TextView nameValidationMessageLabel;
  public final TextView hintLabel;
  public final CheckBox restrictedCheckBox;
  public final LinearLayout privacyPolicyRow;
  public final TextView privacyPolicyLabel;
  public final Button saveButton;
  public final Button cancelButton;
  public final Button deleteButton;

  /**
   * Lookups run in field order, and the first id not found below the root throws, so one missing
   * view stops the check of all later ones. The search covers the root's descendants, not the root
   * itself.
   */
  private ProfileDetailsBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.titleLabel = required(rootView, R.id.titleLabel);
    this.subTitleLabel = required(rootView, R.id.subTitleLabel);
    this.profileImage = required(rootView, R.id.profileImage);
    this.nameEditText = required(rootView, R.id.nameEditText);
    this.nameValidationMessageLabel = required(rootView, R.id.nameValidationMessageLabel);
    this.hintLabel = required(rootView, R.id.hintLabel);
    this.restrictedCheckBox = required(rootView, R.id.restrictedCheckBox);
    this.privacyPolicyRow = required(rootView, R.id.privacyPolicyRow);
    this.privacyPolicyLabel = required(rootView, R.id.privacyPolicyLabel);
    this.saveButton = required(rootView, R.id.saveButton);
    this.cancelButton = required(rootView, R.id.cancelButton);
    this.deleteButton = required(rootView, R.id.deleteButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProfileDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. Parent only supplies layout
    // params unless attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.profile_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileDetailsBinding bind(View rootView) {
    // The cast throws ClassCastException when the given view is not a LinearLayout, before any
    // child is looked up.
    return new ProfileDetailsBinding((LinearLayout) rootView);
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
