/*
 * Wraps a layout whose root is itself the single AppCompatTextView. bind rejects null with a named
 * NullPointerException, casts the view and stores it as both root and text.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class SingleTextBinding {
  private final AppCompatTextView rootView;

  public final AppCompatTextView text;

  private SingleTextBinding(AppCompatTextView rootView, AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  public static SingleTextBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView text = (AppCompatTextView) rootView;
    return new SingleTextBinding(text, text);
  }
}
