/*
 * Gives typed access to the adult_profile_info layout's LinearLayout root and its two buttons.
 * inflate creates the tree unattached, adds it to the parent only on request and then binds it;
 * bind resolves each button by ID and throws NullPointerException naming any missing ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.tv2.tv2playtv.R;

/**
 * Binding for adult_profile_info.xml, the adult profile info screen's fragment form.
 */
public final class AdultProfileInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button mainActionFowardButton;
  public final Button backButton;

  private AdultProfileInfoBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.mainActionFowardButton = required(rootView, R.id.mainActionFowardButton);
    this.backButton = required(rootView, R.id.backButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AdultProfileInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adult_profile_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdultProfileInfoBinding bind(View rootView) {
    // Any root other than a LinearLayout fails this cast with ClassCastException before any lookup
    // runs.
    return new AdultProfileInfoBinding((LinearLayout) rootView);
  }

  /** Throws, as a generated binding does, when the layout lacks one of the views. */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName turns the numeric ID into its resource name for the message.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
