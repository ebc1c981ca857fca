package dk.tv2.tv2playtv.recovery.playback;

import G5.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.N_2;

import dk.tv2.tv2playtv.utils.base.fragment.BasePlaybackFragment;

/**
 * Base for RecoveryPlaybackFragment. L0 and M0 both call inject(), and the injected flag keeps it
 * to one run.
 */
public abstract class RecoveryPlaybackFragmentBase extends BasePlaybackFragment
        implements I5.b_2 {
  private ContextWrapper componentContext;
  private boolean hasComponentParentContext;
  private volatile f_2 componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void initComponentContext() {
    // Built once, from the first attach. Later attaches reuse it, which is why L0 rejects a
    // different activity.
    if (componentContext == null) {
      componentContext = f_2.b(super.N(), this);
      hasComponentParentContext = C5.a_2.a(super.N());
    }
  }

  // Created lazily with double-checked locking.
  public final f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  // Runs member injection only once.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RecoveryPlaybackFragmentInjector) f()).injectFragment((RecoveryPlaybackFragment) I5.d_2.a(this));
    }
  }

  @Override
  public void L0(Activity activity) {
    super.L0(activity);
    // Hilt Fragments should not be retained.
    I5.c_2.c(
      componentContext == null
        || f_2.d(componentContext) == activity,
      "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    // Must come after the check above, or a second attach with a new activity would pass against a
    // fresh wrapper.
    initComponentContext();
    inject();
  }

  @Override
  public void M0(Context context) {
    super.M0(context);
    initComponentContext();
    inject();
  }

  @Override
  public Context N() {
    // Null while there is no base context and the flag from initComponentContext is still false,
    // which it is until the first init.
    if (super.N() == null && !hasComponentParentContext) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater Y0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.Y0(savedInstanceState);
    // Cloned so that inflated views get the context from f_2.c instead of the inflater's own.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  @Override
  public final Object f() {
    return getComponentManager().f();
  }

  @Override
  public N_2.c_2 n() {
    return F5.a_2.b(
      this, super.n());
  }
}
