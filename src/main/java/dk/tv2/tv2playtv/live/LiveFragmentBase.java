package dk.tv2.tv2playtv.live;

import G5.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.N_2;

import dk.tv2.tv2playtv.utils.base.fragment.BaseRowsFragment;

/**
 * The object returned by f() must implement LiveFragmentInjector, and this instance must pass as a
 * LiveFragment, or attaching throws.
 */
public abstract class LiveFragmentBase extends BaseRowsFragment implements I5.b_2 {

    private ContextWrapper contextWrapper;

    private boolean contextAttached;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Runs once. Later calls reuse the first wrapper regardless of what the superclass context is
     * by then.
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

        // The earlier wrapper is read before ensureContextWrapper, so a re-attach with a different
        // activity fails the check.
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

    @Override
    public Context N() {
        // Returns null only while no context is attached or recorded. Otherwise it returns the
        // wrapper, building it on demand.
        if (super.N() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Double-checked locking on a volatile field, so createComponentManager is called at most
     * once.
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
     * Reached from both attach callbacks. Setting the flag first means a second call, or a failed
     * injection, does not inject again.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((LiveFragmentInjector) f()).injectLiveFragment((LiveFragment) I5.d_2.a(this));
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
