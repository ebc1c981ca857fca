package dk.tv2.tv2playtv.live.play.fragment;

import G5.f_2;

import I5.b_2;
import I5.c_2;
import I5.d_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.N_2;

import dk.tv2.tv2playtv.utils.base.fragment.BasePlaybackFragment;

/**
 * The object returned by f() must implement LivePlaybackFragmentInjector, and this instance must
 * pass as a LivePlaybackFragment, or attaching throws.
 */
public abstract class LivePlaybackFragmentBase extends BasePlaybackFragment implements b_2 {

    private ContextWrapper contextWrapper;

    private boolean contextAttached;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Runs once. The first wrapper stays even if the superclass context changes later.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.N(), this);
            contextAttached = C5.a_2.a(super.N());
        }
    }

    /**
     * Double-checked locking: the volatile read avoids the lock once the field is set, and
     * createComponentManager is called at most once.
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
     * Both attach callbacks call this. The flag is set first, so injection is never repeated, even
     * after an exception.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((LivePlaybackFragmentInjector) f()).injectPlaybackFragment((LivePlaybackFragment) d_2.a(this));
        }
    }

    @Override
    public void L0(Activity activity) {
        super.L0(activity);

        // The prior wrapper is captured before ensureContextWrapper. The check fails if a second
        // attach passes a different activity.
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
        // Returns null only if nothing was ever attached or recorded. Otherwise it always returns
        // the wrapper.
        if (super.N() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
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
