/*
 * Abstract activity base that gives RecoveryPlaybackActivity a Dagger Hilt activity component on
 * top of BaseResultActivity. The constructor's context-available listener injects members once.
 * onCreate then fetches the component's SavedStateHandleHolder, and onDestroy clears it. A single
 * lazily built component manager serves injection, generatedComponent and the holder lookup.
 */
package dk.tv2.tv2playtv.recovery.playback;

import android.content.Context;
import android.os.Bundle;


import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;
import androidx.lifecycle.ViewModelProvider;

public abstract class RecoveryPlaybackActivityBase extends BaseResultActivity
        implements GeneratedComponentManager<Object> {
  /**
   * Kept from onCreate so onDestroy can clear the same holder instance.
   */
  private SavedStateHandleHolder activityComponent;
  /**
   * Volatile so a non-null value read outside the lock always refers to a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  RecoveryPlaybackActivityBase() {
    // Registering in the constructor makes injection run as soon as the context is available,
    // ahead of this class's onCreate body.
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
      // Only an invalid holder is handed this activity's default view model creation extras; a
      // valid holder is not touched.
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
      // The flag goes up before the injector call, so a repeated call never injects again, even
      // after a failure.
      injected = true;
      ((RecoveryPlaybackActivityInjector) generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so view models known to the component come from it, and all
    // others from the default.
    return DefaultViewModelFactories.getActivityFactory(
      this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application did not implement GeneratedComponentManager at onCreate.
    if (activityComponent != null) {
      activityComponent.clear();
    }
  }
}
