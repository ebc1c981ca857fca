/*
 * Hooks the profile activity, a plain FragmentActivity, into Hilt. Injection runs from a
 * context-available listener registered in the constructor. inject() casts the activity component
 * to ProfileActivityInjector and injects this object as a ProfileActivity. In onCreate the
 * SavedStateHandleHolder is fetched and, when invalid, given the default ViewModel creation
 * extras; onDestroy clears it again.
 */
package dk.tv2.tv2playtv.profile;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import profileinjection.ProfileActivityInjector;

public abstract class HiltProfileActivity extends FragmentActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the unlocked check in getComponentManager() never sees a half-built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Remains null when the Application is not a GeneratedComponentManager, so both the attach step
   * and the clear step are skipped then.
   */
  private SavedStateHandleHolder activityComponentHandle;

  private boolean injected = false;

  HiltProfileActivity() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    // The listener only calls inject(); the injected flag turns any later dispatch into a no-op.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void attachComponentHandle() {
    if (getApplication() instanceof GeneratedComponentManager) {
      activityComponentHandle = getComponentManager().getSavedStateHandleHolder();
      if (activityComponentHandle.isInvalid()) {
        activityComponentHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager getComponentManager() {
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

  protected void inject() {
    if (!injected) {
      // Flipped before injecting, so the component is asked at most once, even if the call throws.
      injected = true;
      ((ProfileActivityInjector) generatedComponent()).inject(UnsafeCasts.<ProfileActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes super's factory as the delegate of the Hilt activity factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    attachComponentHandle();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (activityComponentHandle != null) {
      activityComponentHandle.clear();
    }
  }
}
