/*
 * Wraps the views of one consent term: the same header, date, content and link views as the
 * information form, plus an accept checkbox and both accept and decline buttons.
 */
package dk.tv2.android.loginlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import dk.tv2.android.loginlibrary.R;

/**
 * Binding for fregment_consent.xml, a consent on the login library's consent screen.
 */
public final class FregmentConsentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView headerTextView;
  public final TextView dateTextView;
  public final TextView contentTextView;
  public final TextView consentLink;
  public final CheckBox acceptCheckBox;
  public final Button acceptButton;
  public final Button declineButton;

  /**
   * Seven views are required below the root. Header, date, content and link share their ids with
   * the information layout, so both forms are read through the same ids, yet each binding searches
   * only its own root.
   */
  private FregmentConsentBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.headerTextView = required(rootView, R.id.headerTextView);
    this.dateTextView = required(rootView, R.id.dateTextView);
    this.contentTextView = required(rootView, R.id.contentTextView);
    this.consentLink = required(rootView, R.id.consentLink);
    this.acceptCheckBox = required(rootView, R.id.acceptCheckBox);
    this.acceptButton = required(rootView, R.id.acceptButton);
    this.declineButton = required(rootView, R.id.declineButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FregmentConsentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards when attachToParent is true, and in
    // that case parent must be non-null.
    View root = inflater.inflate(R.layout.fregment_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FregmentConsentBinding bind(View rootView) {
    // A root that is not a LinearLayout fails this cast before any view lookup.
    return new FregmentConsentBinding((LinearLayout) rootView);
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
