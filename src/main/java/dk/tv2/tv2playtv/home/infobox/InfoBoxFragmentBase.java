package dk.tv2.tv2playtv.home.infobox;

import G5.f_2;

import I5.b_2;
import I5.c_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.N_2;

/**
 * The constructor is package-private, so subclasses must live in this package. InfoBoxInjector
 * must be implemented by the object f() returns.
 */
public abstract class InfoBoxFragmentBase extends androidx.fragment.app.k_2 implements b_2 {

    private ContextWrapper contextWrapper;

    private boolean contextAttached;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    InfoBoxFragmentBase() {
        super();
    }

    /**
     * Runs once. The wrapper from the first call is kept even if the superclass context later
     * changes.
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

        // The previous wrapper is captured before ensureContextWrapper. The check fails when a
        // later attach brings a different activity.
        ContextWrapper contextWrapper = this.contextWrapper;
        c_2.c(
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
        // Returns null only before any context was attached and recorded. After that, it always
        // returns the wrapper.
        if (super.N() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Volatile double-checked locking: createComponentManager runs at most once, even across
     * threads.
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

    /**
     * The flag is set before injection, so repeated attach callbacks or an exception inside the
     * injector never cause a second injection.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((InfoBoxInjector) f()).injectInfoBoxDialogFragment((InfoBoxDialogFragment) I5.d_2.a(this));
        }
    }

    @Override
    public LayoutInflater Y0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.Y0(savedInstanceState);
        return inflater.cloneInContext(f_2.c(inflater, this));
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
