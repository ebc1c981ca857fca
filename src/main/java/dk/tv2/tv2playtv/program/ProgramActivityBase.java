package dk.tv2.tv2playtv.program;

import G5.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.N_2;

import dk.tv2.tv2playtv.utils.base.activity.BaseServiceMessageActivity;

/**
 * Base for ProgramActivity. Members are injected once, from the context callback registered in the
 * constructor.
 */
public abstract class ProgramActivityBase extends BaseServiceMessageActivity
        implements I5.b_2 {
  private g_2 activityComponent;
  private volatile G5.a_2 componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  ProgramActivityBase() {
    registerInjectionCallback();
  }

  // Injects members as soon as a context is available.
  private void registerInjectionCallback() {
    T(
      new c.b_2() {
        @Override
        public void a(Context context) {
          inject();
        }
      });
  }

  /**
   * Runs only when the application implements I5.b_2. Otherwise activityComponent stays null and
   * onDestroy skips it.
   */
  private void injectIfNeeded() {
    if (getApplication() instanceof I5.b_2) {
      activityComponent = getComponentManager().b();
      if (activityComponent.b()) {
        activityComponent.c(o());
      }
    }
  }

  // Created lazily with double-checked locking.
  public final G5.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected G5.a_2 createComponentManager() {
    return new G5.a_2(this);
  }

  // Runs member injection only once.
  protected void inject() {
    // The flag is set before the injector call, so a repeated or reentrant call returns at once. A
    // failed injection is never retried.
    if (!injected) {
      injected = true;
      ((ProgramActivityInjector) f()).injectActivity((ProgramActivity) I5.d_2.a(this));
    }
  }

  @Override
  public final Object f() {
    return getComponentManager().f();
  }

  @Override
  public N_2.c_2 n() {
    return F5.a_2.a(
      this, super.n());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application did not implement I5.b_2 at onCreate.
    if (activityComponent != null) {
      activityComponent.a();
    }
  }
}
