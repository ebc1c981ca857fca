/*
 * Wraps the fragment_privacy_policy layout's LinearLayout root without exposing any child views.
 * inflate creates the tree unattached, adds it to the parent only when asked and then binds it;
 * bind simply casts the given view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.tv2.tv2playtv.R;

/**
 * Binding for fragment_privacy_policy.xml, the privacy policy screen's fragment form.
 */
public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  private final LinearLayout rootView;


  private FragmentPrivacyPolicyBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPrivacyPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    // parent must be non-null on this path, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPrivacyPolicyBinding bind(View rootView) {
    // No child lookup happens, so bind succeeds for any LinearLayout and throws ClassCastException
    // for any other view.
    return new FragmentPrivacyPolicyBinding((LinearLayout) rootView);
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
