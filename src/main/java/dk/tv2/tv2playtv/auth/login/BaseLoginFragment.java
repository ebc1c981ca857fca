package dk.tv2.tv2playtv.auth.login;


import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.error.view.ErrorFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Wraps its context through FragmentComponentManager and injects LoginFragment dependencies at most once, whichever
 * attach overload runs first.
 */
public abstract class BaseLoginFragment extends ErrorFragment implements GeneratedComponentManager<Object> {
  /**
   * Built on first need and never replaced afterwards.
   */
  private ContextWrapper componentContext;
  /**
   * Volatile so the unlocked first check in getComponentManager sees a fully built instance.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();

  /**
   * Records FragmentGetContextFix.isFragmentGetContextFixDisabled for the base context at the time the wrapper is built, and getContext() uses it to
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
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes on the first call, when no wrapper exists yet, or when FragmentComponentManager.findActivity of the stored wrapper is
    // this same activity object.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    // The wrapper is set up before injection, so getContext() already returns it while inject() runs.
    initializeContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Takes the lock only while componentManager is still null, so createComponentManager runs at
   * most once.
   */
  public final FragmentComponentManager getComponentManager() {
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
  public Context getContext() {
    // Returns null only before any context was seen; after that the stored wrapper is returned
    // even if super.getContext() is null.
    if (super.getContext() == null && !contextAttached) {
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
      ((LoginFragmentInjector) generatedComponent()).inject(
          UnsafeCasts.<LoginFragment>unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater see the FragmentComponentManager-built context rather than the plain one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }


  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The base factory from super.getDefaultViewModelProviderFactory() goes through DefaultViewModelFactories.getFragmentFactory instead of being returned directly.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }


}
