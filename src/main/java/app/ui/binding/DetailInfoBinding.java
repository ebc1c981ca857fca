/*
 * Binds an already inflated layout whose root is a LinearLayout to seventeen TextView references,
 * found by fixed ids and exposed as public final fields. Only bind is offered, so the caller
 * inflates or includes the layout and passes its root view in. bind looks up each id in a fixed
 * order, stops at the first one it cannot find and reports that id by resource name. When all
 * seventeen are present it casts the root and builds the binding through the private constructor.
 * The instance only holds references and never reassigns them after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.query.ViewIds;

public final class DetailInfoBinding {
  /**
   * Holds the root as cast by bind; getRoot hands it back so the caller can add it to a hierarchy
   * or set it as content.
   */
  private final LinearLayout rootView;

  public final TextView text1;

  public final TextView text2;

  public final TextView text3;

  public final TextView text4;

  public final TextView text5;

  public final TextView text6;

  public final TextView text7;

  public final TextView text8;

  public final TextView text9;

  public final TextView text10;

  public final TextView text11;

  public final TextView text12;

  public final TextView text13;

  public final TextView text14;

  public final TextView text15;

  public final TextView text16;

  public final TextView text17;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every
   * argument has been checked for null.
   */
  private DetailInfoBinding(LinearLayout rootView, TextView text1, TextView text2, TextView text3,
      TextView text4, TextView text5, TextView text6, TextView text7, TextView text8, TextView text9,
      TextView text10, TextView text11, TextView text12, TextView text13, TextView text14,
      TextView text15, TextView text16, TextView text17) {
    this.rootView = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.text14 = text14;
    this.text15 = text15;
    this.text16 = text16;
    this.text17 = text17;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches the children of rootView and not rootView itself, so every
   * detailText id must sit on a descendant. Its generic result is cast at each assignment, so a
   * view found under the right id but not a TextView throws ClassCastException instead of taking
   * the break.
   */
  public static DetailInfoBinding bind(View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    // id always holds the last id tried, so after a break it names the view that was missing; if
    // several are missing, the earliest in this order is the one reported.
    missingId: {
      id = ViewIds.detailText1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = ViewIds.detailText2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = ViewIds.detailText3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = ViewIds.detailText4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = ViewIds.detailText5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = ViewIds.detailText6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = ViewIds.detailText7;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = ViewIds.detailText8;
      TextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = ViewIds.detailText9;
      TextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      id = ViewIds.detailText10;
      TextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = ViewIds.detailText11;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = ViewIds.detailText12;
      TextView text12 = ViewBindings.findChildViewById(rootView, id);
      if (text12 == null) {
        break missingId;
      }

      id = ViewIds.detailText13;
      TextView text13 = ViewBindings.findChildViewById(rootView, id);
      if (text13 == null) {
        break missingId;
      }

      id = ViewIds.detailText14;
      TextView text14 = ViewBindings.findChildViewById(rootView, id);
      if (text14 == null) {
        break missingId;
      }

      id = ViewIds.detailText15;
      TextView text15 = ViewBindings.findChildViewById(rootView, id);
      if (text15 == null) {
        break missingId;
      }

      id = ViewIds.detailText16;
      TextView text16 = ViewBindings.findChildViewById(rootView, id);
      if (text16 == null) {
        break missingId;
      }

      id = ViewIds.detailText17;
      TextView text17 = ViewBindings.findChildViewById(rootView, id);
      if (text17 == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only once all seventeen views are found; a root of any other
      // type throws ClassCastException here.
      return new DetailInfoBinding((LinearLayout) rootView, text1, text2, text3, text4, text5, text6,
          text7, text8, text9, text10, text11, text12, text13, text14, text15, text16, text17);
    }
    // getResourceName turns the int id into its package:type/entry form so the message is
    // readable. The local reuses the block label's name, which Java allows because labels have
    // their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
