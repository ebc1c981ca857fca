/*
 * Injects the live playback fragment through Hilt. Both onAttach overloads build a context wrapper
 * once and then call injectIfNeeded. That method gets the component from a lazily created manager
 * and injects this instance, cast to LivePlaybackFragment, a single time. getContext and the
 * cloned layout inflater hand out the wrapper so lookups reach this fragment's component.
 * ViewModels come from Hilt's factory over the superclass default.
 */
package dk.tv2.tv2playtv.live.play.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dk.tv2.tv2playtv.utils.base.fragment.BasePlaybackFragment;

/**
 * The object returned by generatedComponent() must implement LivePlaybackFragmentInjector, and this instance must
 * pass as a LivePlaybackFragment, or attaching throws.
 */
public abstract class LivePlaybackFragmentBase extends BasePlaybackFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;

    /**
     * Library flag result; when true, getContext keeps returning the wrapper after the superclass
     * context becomes null.
     */
    private boolean contextAttached;
    /**
     * Volatile, so callers that skip the lock in getComponentManager see a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Set ahead of the inject call, so later attaches skip injection even if the first call threw.
     */
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking: the inner check keeps racing threads from creating two managers.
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

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((LivePlaybackFragmentInjector) generatedComponent()).injectPlaybackFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper contextWrapper = this.contextWrapper;
        // Example: attached to activity A, the fragment is retained and re-attached to B; the
        // wrapper still resolves to A, so this check fails.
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
        // Null only when the superclass has no context and the flag is off; otherwise it returns
        // the wrapper, never the raw context.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapped context, so they can reach this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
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
