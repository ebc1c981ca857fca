/*
 * Injects the subclass of this FragmentActivity through Hilt once a context is available, casting
 * the component to FocusPageActivityInjector. The ActivityComponentManager is created lazily under
 * componentManagerLock. It also supplies the SavedStateHandleHolder kept in
 * selectedOfferViewModel, which onCreate fills with creation extras when invalid and onDestroy
 * clears. ViewModels are built by Hilt's activity factory around the superclass factory.
 */
package dk.tv2.tv2playtv.page.focus;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class FocusPageActivityBase extends FragmentActivity implements GeneratedComponentManager<Object> {
  private boolean injected = false;

  /**
   * Package-private, so subclasses must live in this package.
   */
  FocusPageActivityBase() {
    registerOnContextAvailableListener();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupSavedState();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application does not implement GeneratedComponentManager, since
    // setupSavedState then leaves the field unset.
    if (selectedOfferViewModel != null) {
      selectedOfferViewModel.clear();
    }
  }


  protected void injectActivity() {
    if (!injected) {
      // Set before inject, so repeated context-available callbacks do nothing.
      injected = true;
      ((FocusPageActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  private void setupSavedState() {
    if (getApplication() instanceof GeneratedComponentManager) {
      selectedOfferViewModel = getComponentManager().getSavedStateHandleHolder();
      if (selectedOfferViewModel.isInvalid()) {
        selectedOfferViewModel.setExtras(getDefaultViewModelCreationExtras());
      }
    }

  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private volatile ActivityComponentManager componentManager;

  /**
   * Holds the component manager's SavedStateHandleHolder; only setupSavedState writes it, and
   * onDestroy clears it.
   */
  private SavedStateHandleHolder selectedOfferViewModel;

  private final Object componentManagerLock;
  {
    // Instance initializers run before the constructor body, so the lock exists before the
    // constructor registers the listener.
    componentManagerLock = new Object();
  }

  /**
   * Returns the {@link ActivityComponentManager} instance. For most
   * cases, prefer using {@link #generatedComponent()}
   */
  public final ActivityComponentManager getComponentManager() {
    // Read without locking because the field is volatile; the recheck inside the lock keeps
    // creation to one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = this.createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the {@link ActivityComponentManager}.
   *
   * <p>Can be overridden if a custom {@link ActivityComponentManager} is needed.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Injection runs as soon as the activity has a context.
  private void registerOnContextAvailableListener() {
    this
    .addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(  Context context) {
            injectActivity();

          }

        }
    );

  }

}
