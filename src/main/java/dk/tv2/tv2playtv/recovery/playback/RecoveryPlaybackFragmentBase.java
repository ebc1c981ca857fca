/*
 * Abstract fragment base that gives RecoveryPlaybackFragment a Dagger Hilt fragment component on
 * top of BasePlaybackFragment. Each onAttach overload builds the host-context wrapper once and
 * calls inject, and the injected flag limits injection to one run. getContext and
 * onGetLayoutInflater return component-aware contexts. The component manager is built lazily and
 * backs both inject and generatedComponent.
 */
package dk.tv2.tv2playtv.recovery.playback;


import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import dk.tv2.tv2playtv.utils.base.fragment.BasePlaybackFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.lifecycle.ViewModelProvider;

public abstract class RecoveryPlaybackFragmentBase extends BasePlaybackFragment
        implements GeneratedComponentManager<Object> {
  /**
   * Wrapper around the first host context seen, built once and reused for the fragment's lifetime.
   */
  private ContextWrapper componentContext;
  /**
   * Set from the Hilt flag when the wrapper is built; when true, getContext returns the wrapper
   * even while no host context exists.
   */
  private boolean hasComponentParentContext;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasComponentParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Created lazily with double-checked locking.
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Runs member injection only once.
  protected void inject() {
    if (!injected) {
      // Set before the call, so whichever onAttach overload runs second skips injection.
      injected = true;
      ((RecoveryPlaybackFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Hilt Fragments should not be retained.
    Preconditions.checkState(
      componentContext == null
        || FragmentComponentManager.findActivity(componentContext) == activity,
      "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    // Reached only after the check passes; a reattach to the same activity keeps the existing
    // wrapper, since initComponentContext only builds one when none exists.
    initComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Without a host context and with the flag false, null is returned; otherwise the wrapper is
    // built on demand and returned.
    if (super.getContext() == null && !hasComponentParentContext) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloned so that inflated views get the context from FragmentComponentManager.c instead of the inflater's own.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models known to the component are created by it; the superclass factory covers the
    // rest.
    return DefaultViewModelFactories.getFragmentFactory(
      this, super.getDefaultViewModelProviderFactory());
  }
}
