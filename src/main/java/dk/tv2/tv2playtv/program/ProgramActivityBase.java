/*
 * Abstract activity base that gives ProgramActivity a Dagger Hilt activity component on top of
 * BaseServiceMessageActivity. The constructor registers a context-available listener that runs
 * member injection once. onCreate then fetches the component's SavedStateHandleHolder, and
 * onDestroy clears that same holder. The component manager is built lazily and shared by inject,
 * generatedComponent and the holder lookup, so all three work against one component.
 */
package dk.tv2.tv2playtv.program;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dk.tv2.tv2playtv.utils.base.activity.BaseServiceMessageActivity;

public abstract class ProgramActivityBase extends BaseServiceMessageActivity
        implements GeneratedComponentManager<Object> {
  /**
   * Holder taken from the component manager in onCreate, kept so onDestroy clears the very
   * instance that was configured.
   */
  private SavedStateHandleHolder activityComponent;
  /**
   * Volatile so a thread that sees a non-null value in the unlocked check also sees a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  ProgramActivityBase() {
    // Registered in the constructor, before any lifecycle callback, so injection happens as soon
    // as the context becomes available instead of waiting for this class's onCreate.
    registerInjectionCallback();
  }

  // Injects members as soon as a context is available.
  private void registerInjectionCallback() {
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          inject();
        }
      });
  }

  /**
   * Runs only when the application implements GeneratedComponentManager<Object>. Otherwise activityComponent stays null and
   * onDestroy skips it.
   */
  private void injectIfNeeded() {
    if (getApplication() instanceof GeneratedComponentManager) {
      activityComponent = getComponentManager().getSavedStateHandleHolder();
      // Only an invalid holder is given this activity's default view model creation extras; a
      // valid one is left as it is.
      if (activityComponent.isInvalid()) {
        activityComponent.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  // Created lazily with double-checked locking.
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

  // Runs member injection only once.
  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so any later call does nothing, even if the
      // first injection threw.
      injected = true;
      ((ProgramActivityInjector) generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so view models known to the component are built by it, and all
    // others fall back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(
      this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application did not implement GeneratedComponentManager<Object> at onCreate.
    if (activityComponent != null) {
      activityComponent.clear();
    }
  }
}
