/*
 * Injects the live rows fragment through Hilt. On attach it builds a context wrapper once and then
 * injects once via injectIfNeeded. That method takes the component from a lazily created manager
 * and casts this instance to LiveFragment. The wrapper is what getContext returns and what the
 * layout inflater is cloned with, so lookups reach the fragment's component. ViewModels use Hilt's
 * factory over the superclass default.
 */
package dk.tv2.tv2playtv.live;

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
 * The object returned by generatedComponent() must implement LiveFragmentInjector, and this instance must pass as a
 * LiveFragment, or attaching throws.
 */
public abstract class LiveFragmentBase extends BaseRowsFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;

    /**
     * Read from the library flag; when true, getContext still returns the wrapper after the
     * superclass context is gone.
     */
    private boolean contextAttached;
    /**
     * Volatile so a thread skipping the lock in getComponentManager sees a complete manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Flipped before the inject call; afterwards no attach injects again, even if that call threw.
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

        ContextWrapper contextWrapper = this.contextWrapper;
        // Trips only on a re-attach: the wrapper was built for activity A and the fragment is now
        // attached to B, so findActivity gives A and the check fails.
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
        // Null only while the superclass has no context and the flag is off.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final FragmentComponentManager getComponentManager() {
        // Checked again under the lock, so two racing callers still create one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * getComponentManager calls this at most once per instance; override it to supply another
     * manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((LiveFragmentInjector) generatedComponent()).injectLiveFragment(UnsafeCasts.unsafeCast(this));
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
