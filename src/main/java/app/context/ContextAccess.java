package app.context;

import app.inject.ModuleBase;

import android.content.Context;

import dagger.internal.Preconditions;

/** Provides the {@link Context} wrapped by a {@link ContextHolder}. */
public abstract class ContextAccess implements ModuleBase {
  /** Returns the context. */
  public static Context extractContext(ContextHolder holder) {
    // The held context goes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(holder.getContext());
  }
}
