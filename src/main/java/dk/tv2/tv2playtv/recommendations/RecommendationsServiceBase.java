/*
 * Abstract JobService base that injects the service's members from a Dagger Hilt service
 * component. onCreate injects first and only then calls JobService's onCreate, so injected fields
 * are set before any job callback runs. The component manager is created lazily on first use and
 * backs both inject and generatedComponent.
 */
package dk.tv2.tv2playtv.recommendations;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import android.app.job.JobService;

import videochannel.RecommendationsServiceInjector;

public abstract class RecommendationsServiceBase extends JobService implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the unlocked null check in getComponentManager never observes a half-built
   * manager.
   */
  private volatile ServiceComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  RecommendationsServiceBase() {}

  // Created lazily with double-checked locking.
  public final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  // Runs member injection only once.
  protected void inject() {
    if (!injected) {
      // Flag set first, so a repeated onCreate or a direct call never injects twice.
      injected = true;
      ((RecommendationsServiceInjector) generatedComponent()).injectService(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
