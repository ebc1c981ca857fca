package dk.tv2.tv2playtv.home;

import G5.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.N_2;

import dk.tv2.tv2playtv.utils.base.fragment.BaseRowsFragment;

/**
 * The object returned by f() must implement HomeFragmentInjector, and this instance must pass as a
 * HomeFragment, or injectIfNeeded throws ClassCastException.
 */
public abstract class HomeFragmentBase extends BaseRowsFragment implements I5.b_2 {

    private ContextWrapper contextWrapper;

    private boolean contextAttached;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Runs once. Later calls keep the first wrapper even if the superclass context changes.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.N(), this);
            contextAttached = C5.a_2.a(super.N());
        }
    }

    @Override
    public void L0(Activity activity) {
        super.L0(activity);

        // This is read before ensureContextWrapper so that a second attach is checked against the
        // wrapper from the first one.
        ContextWrapper contextWrapper = this.contextWrapper;
        I5.c_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void M0(Context context) {
        super.M0(context);

        ensureContextWrapper();
        injectIfNeeded();
    }

    /**
     * Returns null only if no context is attached and none was recorded. Otherwise it returns the
     * wrapper, creating it if needed.
     */
    @Override
    public Context N() {
        if (super.N() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Double-checked locking. The volatile field makes the unlocked read safe, and the lock keeps
     * createComponentManager to one call.
     */
    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public LayoutInflater Y0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.Y0(savedInstanceState);
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    /**
     * Both attach callbacks call this. The flag is set before the injector runs, so a second call,
     * or a throw during injection, never injects again.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((HomeFragmentInjector) f()).injectHomeFragment((HomeFragment) I5.d_2.a(this));
        }
    }

    @Override
    public final Object f() {
        return getComponentManager().f();
    }

    @Override
    public N_2.c_2 n() {
        return F5.a_2.b(this, super.n());
    }

}
