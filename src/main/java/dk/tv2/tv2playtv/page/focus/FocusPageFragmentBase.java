/*
 * Injects FocusPageFragment through Hilt when it attaches and gives it component-aware contexts.
 * Each onAttach overload runs ensureContext, which wraps the host context once, and then
 * injectOnce. injectOnce casts the component of the lazily built FragmentComponentManager to
 * FocusPageFragmentInjector. getContext returns the stored wrapper, onGetLayoutInflater clones the
 * inflater around a new one, and ViewModels come from Hilt's fragment factory over the superclass
 * default.
 */
package dk.tv2.tv2playtv.page.focus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dk.tv2.tv2playtv.utils.base.fragment.BaseRowsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class FocusPageFragmentBase extends BaseRowsFragment implements GeneratedComponentManager<Object> {
  /**
   * Never reset, so however many times onAttach runs, injection happens once per instance.
   */
  private boolean injected = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextUnchecked = hiltContext;
    // Compares the activity of an existing wrapper with the new host and fails on a mismatch; a
    // first attach passes because hiltContext is null.
    Preconditions.checkState(
        contextUnchecked == null || FragmentComponentManager.findActivity(contextUnchecked) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    injectOnce();

  }


  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((FocusPageFragmentInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    injectOnce();
  }

  @Override
  public Context getContext() {
    // Once detached, the wrapped context is only returned when the fix is disabled.
    if (super.getContext() == null && !isEmbeddedContext) {
      return null;
    }
    // When no wrapper exists yet, this builds one from the current host context.
    ensureContext();
    return hiltContext;

  }

  private ContextWrapper hiltContext;
  /**
   * Defaults to false, so getContext returns null before any attach.
   */
  private boolean isEmbeddedContext;

  private void ensureContext() {
    if (hiltContext == null) {
      // Using super.getContext keeps this from re-entering the override, which calls
      // ensureContext.
      hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      isEmbeddedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock;
  {
    // Set in an instance initializer, which runs before any constructor body, so the lock exists
    // before getComponentManager can be called.
    componentLock = new Object();
  }

  /**
   * Returns the {@link FragmentComponentManager} instance. For most
   * cases, prefer using {@link #generatedComponent()}
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Recheck under the lock so that two threads that both saw null create only one manager.
        if (componentManager == null) {
          componentManager = this.createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the {@link FragmentComponentManager}.
   *
   * <p>Can be overridden if a custom {@link FragmentComponentManager} is needed.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
