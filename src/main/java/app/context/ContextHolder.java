/*
 * Holds one Context fixed at construction; only code in this package can read it through
 * getContext.
 */
package app.context;

import android.content.Context;

/** POJO wrapping a {@link Context}. */
public final class ContextHolder {
  private final Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }

  Context getContext() {
    return context;
  }
}
