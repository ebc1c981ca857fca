package app.context;

import app.inject.ModuleBase;
import app.inject.ProviderUtils;

import android.content.Context;

/** Provides the {@link Context} wrapped by a {@link ContextHolder}. */
public abstract class ContextAccess implements ModuleBase {
  /** Returns the context. */
  public static Context extractContext(ContextHolder holder) {
    // The held context goes through ProviderUtils.requireNonNull before being cast back to
    // Context.
    return (Context) ProviderUtils.requireNonNull(holder.getContext());
  }
}
