/*
 * Injects the home rows fragment through Hilt. The first onAttach builds a context wrapper and
 * then calls injectIfNeeded, which lazily builds the component manager, fetches its component and
 * injects this instance once. getContext and onGetLayoutInflater hand out the wrapper instead of
 * the raw context, so lookups reach the fragment's component. ViewModels come from Hilt's factory
 * wrapped around the superclass default.
 */
package dk.tv2.tv2playtv.home;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dk.tv2.tv2playtv.utils.base.fragment.BaseRowsFragment;

/**
 * The object returned by generatedComponent() must implement HomeFragmentInjector, and this instance must pass as a
 * HomeFragment, or injectIfNeeded throws ClassCastException.
 */
public abstract class HomeFragmentBase extends BaseRowsFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;

    /**
     * Holds the library flag result; when true, getContext keeps returning the wrapper after the
     * superclass context becomes null.
     */
    private boolean contextAttached;
    /**
     * Volatile so the unlocked check in getComponentManager never sees a half-built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Set before injecting, so a second attach, or an injection that throws, never injects again.
     */
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails only on a later attach: for example, attached to activity A and then to B,
        // findActivity returns A, which is not B.
        ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Null only when the superclass has no context and the flag is off.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Double-checked locking: racing callers may both see null, but only one creates the manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The cloned inflater carries a wrapped context, so inflated views reach this fragment's
     * component.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((HomeFragmentInjector) generatedComponent()).injectHomeFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
