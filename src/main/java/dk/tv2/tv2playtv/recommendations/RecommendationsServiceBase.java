package dk.tv2.tv2playtv.recommendations;

import G5.h_2;

import android.app.job.JobService;

import videochannel.RecommendationsServiceInjector;

/**
 * Base for RecommendationsService. There is no constructor callback here, and injection runs from
 * onCreate only.
 */
public abstract class RecommendationsServiceBase extends JobService implements I5.b_2 {
  private volatile h_2 componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  RecommendationsServiceBase() {}

  // Created lazily with double-checked locking.
  public final h_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected h_2 createComponentManager() {
    return new h_2(this);
  }

  // Runs member injection only once.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((RecommendationsServiceInjector) f()).injectService((RecommendationsService) I5.d_2.a(this));
    }
  }

  @Override
  public final Object f() {
    return getComponentManager().f();
  }

  @Override
  public void onCreate() {
    // Runs before super.onCreate so that members are set before any superclass startup code uses
    // them.
    inject();
    super.onCreate();
  }
}
