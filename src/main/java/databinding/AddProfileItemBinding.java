/*
 * Gives typed access to the four views of the add_profile_item layout, a LinearLayout root holding
 * two buttons and two text views. inflate builds the view tree unattached, adds it to the parent
 * only when asked, then binds it; bind looks up each view by ID and fails at once if one is
 * missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.tv2.tv2playtv.R;

/**
 * Binding for add_profile_item.xml, the add tile of the profile list screen's fragment form.
 */
public final class AddProfileItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button imageViewCard;
  public final TextView addProfileTextView;
  public final Button editButton;
  public final TextView editProfileTextView;

  private AddProfileItemBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.imageViewCard = required(rootView, R.id.imageViewCard);
    this.addProfileTextView = required(rootView, R.id.addProfileTextView);
    this.editButton = required(rootView, R.id.editButton);
    this.editProfileTextView = required(rootView, R.id.editProfileTextView);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AddProfileItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated layout itself rather than the parent,
    // which bind needs; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.add_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddProfileItemBinding bind(View rootView) {
    return new AddProfileItemBinding((LinearLayout) rootView);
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
