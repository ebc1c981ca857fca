/*
 * Inflates or binds a LinearLayout-rooted header with a title label and a leanback SearchOrbView,
 * checking the label first and then the orb.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.SearchOrbView;
import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;
import app.query.LayoutIds;

public final class SearchHeaderBinding {
  /**
   * No getRoot accessor is declared, so callers reach the header only through label and searchOrb
   * or through the view they passed to bind.
   */
  private final LinearLayout rootView;

  public final TextView label;

  public final SearchOrbView searchOrb;

  private SearchHeaderBinding(LinearLayout rootView, TextView label, SearchOrbView searchOrb) {
    this.rootView = rootView;
    this.label = label;
    this.searchOrb = searchOrb;
  }

  public static SearchHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.searchHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchHeaderBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = ViewIds.title;
      // label reads the title id, so the layout's text view must carry that id even though the
      // field is named label.
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.searchOrb;
      SearchOrbView searchOrb = ViewBindings.findChildViewById(rootView, id);
      if (searchOrb == null) {
        break missingId;
      }

      return new SearchHeaderBinding((LinearLayout) rootView, label, searchOrb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
