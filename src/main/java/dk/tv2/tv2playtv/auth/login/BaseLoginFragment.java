package dk.tv2.tv2playtv.auth.login;

import G5.f_2;

import I5.b_2;
import I5.c_2;
import I5.d_2;

import L8.D_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.N_2;

/**
 * Wraps its context through f_2 and injects LoginFragment dependencies at most once, whichever
 * attach overload runs first.
 */
public abstract class BaseLoginFragment extends D_2 implements b_2 {
  /**
   * Built on first need and never replaced afterwards.
   */
  private ContextWrapper componentContext;
  /**
   * Volatile so the unlocked first check in getComponentManager sees a fully built instance.
   */
  private volatile f_2 componentManager;
  private final Object componentManagerLock = new Object();

  /**
   * Records C5.a_2.a for the base context at the time the wrapper is built, and N() uses it to
   * decide whether to return null.
   */
  private boolean contextAttached;

  /**
   * Makes a second attach call skip injection.
   */
  private boolean injected = false;

  /**
   * Does work only while componentContext is null, so later calls keep the first wrapper and flag.
   */
  private void initializeContext() {
    if (componentContext == null) {
      componentContext = f_2.b(super.N(), this);
      contextAttached = C5.a_2.a(super.N());
    }
  }

  @Override
  public void L0(Activity activity) {
    super.L0(activity);
    ContextWrapper wrapper = componentContext;
    // Passes on the first call, when no wrapper exists yet, or when f_2.d of the stored wrapper is
    // this same activity object.
    c_2.c(wrapper == null || f_2.d(wrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    // The wrapper is set up before injection, so N() already returns it while inject() runs.
    initializeContext();
    inject();
  }

  @Override
  public void M0(Context context) {
    super.M0(context);
    initializeContext();
    inject();
  }

  @Override
  public final Object f() {
    return getComponentManager().f();
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  /**
   * Takes the lock only while componentManager is still null, so createComponentManager runs at
   * most once.
   */
  public final f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context N() {
    // Returns null only before any context was seen; after that the stored wrapper is returned
    // even if super.N() is null.
    if (super.N() == null && !contextAttached) {
      return null;
    }
    initializeContext();
    return componentContext;
  }


  /** Injects the dependencies of this fragment, only once. */
  protected void inject() {
    if (!injected) {
      // Set before the call, so an injection that throws or re-enters is not retried.
      injected = true;
      ((LoginFragmentInjector) f()).inject(
          (LoginFragment) d_2.a(this));
    }
  }

  @Override
  public LayoutInflater Y0(Bundle savedInstanceState) {
    LayoutInflater inflater = super.Y0(savedInstanceState);
    // Views inflated through this inflater see the f_2-built context rather than the plain one.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }


  @Override
  public N_2.c_2 n() {
    // The base factory from super.n() goes through F5.a_2.b instead of being returned directly.
    return F5.a_2.b(this, super.n());
  }


}
