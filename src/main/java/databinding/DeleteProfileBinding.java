/*
 * Gives typed access to the delete_profile layout's LinearLayout root, its title and its cancel
 * and delete buttons. inflate creates the tree unattached, adds it to the parent only on request
 * and then binds it; bind finds each view by ID and throws NullPointerException if one is missing.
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
 * Binding for delete_profile.xml, the delete profile screen's fragment form.
 */
public final class DeleteProfileBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView title;
  public final Button cancelButton;
  public final Button deleteButton;

  private DeleteProfileBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // Lookups run in field order, so the first missing view is the one named in the exception.
    this.title = required(rootView, R.id.title);
    this.cancelButton = required(rootView, R.id.cancelButton);
    this.deleteButton = required(rootView, R.id.deleteButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DeleteProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeleteProfileBinding bind(View rootView) {
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new DeleteProfileBinding((LinearLayout) rootView);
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
