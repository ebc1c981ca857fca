package dk.tv2.tv2playtv.main;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import componentmanagers.ActivityComponentManager;
import componentmanagers.SavedStateHolder;

import contextaware.ContextAvailableListener;

import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity;

import internal.GeneratedComponentOwner;
import internal.UnsafeCasts;

import app.adobe2.MainActivityBinder;

import viewmodel.ViewModelFactories;

/**
 * Base for MainActivity. It injects once, as soon as a context exists, using the component from
 * getComponentManager().
 */
public abstract class MainActivityBase extends BaseResultActivity implements GeneratedComponentOwner {
  /**
   * volatile so the double-checked init in getComponentManager hands other threads only a fully
   * built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private SavedStateHolder hiltLifecycle;

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it. The listener is registered
   * before any context exists.
   */
  MainActivityBase() {
    registerOnContextAvailableListener();
  }

  // Injection runs as soon as the activity has a context.
  private void registerOnContextAvailableListener() {
    addOnContextAvailableListener(new ContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void setupSavedState() {
    // The holder is taken only when the application also owns a generated component. Otherwise
    // hiltLifecycle stays null.
    if (getApplication() instanceof GeneratedComponentOwner) {
      hiltLifecycle = getComponentManager().getSavedStateHolder();
      if (hiltLifecycle.isInvalid()) {
        hiltLifecycle.setExtras(o());
      }
    }
  }

  protected void injectActivity() {
    // The flag keeps binding to one call per instance, even if the listener fires again.
    if (!injected) {
      injected = true;
      MainActivityBinder binder = ((MainActivityBinder) generatedComponent());
      // Throws ClassCastException unless this instance is a MainActivity.
      MainActivity activity = (MainActivity) UnsafeCasts.cast(this);
      binder.bindTo(activity);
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
    return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupSavedState();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Null when the application is not a component owner, or when onCreate never reached
    // setupSavedState.
    if (hiltLifecycle != null) {
      hiltLifecycle.clear();
    }
  }
}
