/*
 * Hooks the page rows fragment into Hilt. Each onAttach overload wraps the host context in a
 * component-aware ContextWrapper and then calls inject(). inject() casts the fragment component to
 * PageFragmentInjector and injects this object as a PageFragment. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so lookups through them reach that component. The
 * manager behind the component is built lazily, once.
 */
package dk.tv2.tv2playtv.page.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dk.tv2.tv2playtv.utils.base.fragment.BaseRowsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltPageRowsFragment extends BaseRowsFragment implements GeneratedComponentManager<Object> {
  /**
   * Volatile so a thread taking the unlocked fast path in componentManager() never sees a
   * half-built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Stays null until injectIfNeeded first runs and is never reset afterwards, so every later call
   * reuses the first wrapper.
   */
  private ContextWrapper componentContext;

  /**
   * Copy of the FragmentGetContextFix flag taken when the wrapper is built; when true, getContext
   * keeps returning the wrapper even after super.getContext() turns null.
   */
  private boolean contextInjected;

  private boolean injected = false;

  private void injectIfNeeded() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Because componentContext is never reset, attaching to a second activity would keep a wrapper
    // built for the old one; this throws IllegalStateException instead.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNeeded();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectIfNeeded();
    inject();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    injectIfNeeded();
    return componentContext;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final FragmentComponentManager componentManager() {
    // Created lazily with double-checked locking.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle instanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(instanceState);
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  protected void inject() {
    if (!injected) {
      // Set before the call, so a second onAttach, or a call that throws, does not inject again.
      injected = true;
      ((PageFragmentInjector) generatedComponent()).inject(UnsafeCasts.<PageFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
