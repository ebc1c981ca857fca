/*
 * Injects the info box dialog fragment through Hilt. Either onAttach overload first builds a
 * context wrapper, then injectIfNeeded lazily creates the component manager, reads its component
 * and injects this instance once, cast to InfoBoxDialogFragment. getContext and the layout
 * inflater expose the wrapper rather than the raw context. ViewModels are built by Hilt's factory
 * wrapped around the DialogFragment default.
 */
package dk.tv2.tv2playtv.home.infobox;

import dagger.hilt.internal.UnsafeCasts;
import androidx.fragment.app.DialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * The constructor is package-private, so subclasses must live in this package. InfoBoxInjector
 * must be implemented by the object generatedComponent() returns.
 */
public abstract class InfoBoxFragmentBase extends DialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Built on first attach or getContext and then reused; nothing here clears it.
     */
    private ContextWrapper contextWrapper;

    /**
     * True when the library reports its getContext fix disabled; then getContext returns the
     * wrapper even after the superclass context is gone.
     */
    private boolean contextAttached;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Set before the inject call, so repeat attaches, or a failed injection, do not inject twice.
     */
    private boolean injected = false;

    InfoBoxFragmentBase() {
        super();
    }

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
        // Example: the first attach to activity A creates the wrapper; a later attach to B finds A
        // through it, so the check fails.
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
        // Returns null only when there is no superclass context and the flag is off.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking with a volatile field: at most one manager is created, however
        // many threads race here.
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
            ((InfoBoxInjector) generatedComponent()).injectInfoBoxDialogFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the clone see a wrapped context tied to this fragment.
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
