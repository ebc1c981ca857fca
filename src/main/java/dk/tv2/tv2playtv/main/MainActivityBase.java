/*
 * Injects MainActivity through Hilt and ties its saved-state holder to the activity lifecycle. The
 * constructor registers a context-available listener that calls injectActivity. injectActivity
 * casts the lazily built component to MainActivityBinder and calls bindTo with this activity at
 * most once. onCreate then takes the SavedStateHandleHolder from the component manager, filling
 * its extras when it is invalid, and onDestroy clears it. The default ViewModel factory is the
 * superclass factory wrapped by Hilt's activity factory.
 */
package dk.tv2.tv2playtv.main;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.adobe2.MainActivityBinder;

public abstract class MainActivityBase extends BaseResultActivity implements GeneratedComponentManager<Object> {
  /**
   * Built lazily by getComponentManager; volatile, so a manager published under componentLock is
   * seen by other threads without taking the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Stays null when the application does not implement GeneratedComponentManager, which is why
   * onDestroy checks it before clearing.
   */
  private SavedStateHandleHolder hiltLifecycle;

  private boolean injected = false;

  /**
   * Package-private, so only a class in this package can extend it.
   */
  MainActivityBase() {
    registerOnContextAvailableListener();
  }

  // Injection runs as soon as the activity has a context.
  private void registerOnContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void setupSavedState() {
    if (getApplication() instanceof GeneratedComponentManager) {
      hiltLifecycle = getComponentManager().getSavedStateHandleHolder();
      if (hiltLifecycle.isInvalid()) {
        hiltLifecycle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  protected void injectActivity() {
    if (!injected) {
      // Set before binding, so a repeated context-available callback, or one that arrives while
      // bindTo is still running, does not bind again.
      injected = true;
      MainActivityBinder binder = ((MainActivityBinder) generatedComponent());
      binder.bindTo(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupSavedState();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (hiltLifecycle != null) {
      hiltLifecycle.clear();
    }
  }
}
