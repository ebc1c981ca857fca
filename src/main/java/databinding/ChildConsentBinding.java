/*
 * Gives typed access to the child_consent layout's LinearLayout root, its consent text and its two
 * buttons. inflate builds the tree without attaching it, adds it to the parent only when asked and
 * then binds it; bind looks up each view by ID and throws if any is absent.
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
 * Binding for child_consent.xml, the child consent screen's fragment form.
 */
public final class ChildConsentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView consentText;
  public final Button consentButton;
  public final Button cancelButton;

  private ChildConsentBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.consentText = required(rootView, R.id.consentText);
    this.consentButton = required(rootView, R.id.consentButton);
    this.cancelButton = required(rootView, R.id.cancelButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChildConsentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout parameters; attaching happens separately below, so the
    // value passed to bind stays the inflated root.
    View root = inflater.inflate(R.layout.child_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChildConsentBinding bind(View rootView) {
    // A root that is not a LinearLayout throws ClassCastException from this cast.
    return new ChildConsentBinding((LinearLayout) rootView);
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
