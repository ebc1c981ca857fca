/*
 * Sets up Hilt injection for an onboarding dialog fragment. Either onAttach overload builds a
 * context wrapper once and then injects once through a component that getComponentManager creates
 * lazily. getContext and onGetLayoutInflater hand out wrapped contexts, and the default view model
 * factory is wrapped through DefaultViewModelFactories. The shared state is the wrapper, the
 * getContext flag, the manager and the injected flag, and injected members are set only once
 * onAttach has run.
 */
package dk.tv2.tv2playtv.profile.onboarding;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class ProfileOnboardingFragmentBase extends DialogFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper componentContext;
    private boolean disableGetContext;
    /**
     * volatile lets the unlocked null check in getComponentManager see a fully published manager.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Used only for the locked second check that creates the manager.
     */
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Package-private, so subclasses must live in this package.
     */
    ProfileOnboardingFragmentBase() {}

    /**
     * Creates the wrapper once. disableGetContext is fixed from super.getContext() at that first call and
     * never recomputed.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                // Rechecked under the lock, so two threads racing past the first check create just
                // one manager.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Subclasses may override this to supply another manager, and getComponentManager calls it at
     * most once per fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Runs at most once even though the two onAttach overloads both call it. The flag is set before injecting, so a
     * failed inject is not retried.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ProfileOnboardingFragmentInjector) this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment is attached again to an activity other than the one its existing
        // wrapper belongs to. A first attach passes because the wrapper is still null.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public Context getContext() {
        // Returns null only when super.getContext() is null and disableGetContext is false. Otherwise it
        // always returns the wrapped context.
        if (super.getContext() == null && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater itself in a component context, so views inflated through the clone
        // can reach the fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Delegates to the lazily created manager. inject casts this result to
        // ProfileOnboardingFragmentInjector.
        return this.getComponentManager().generatedComponent();
    }

    /**
     * Wraps the factory from super.getDefaultViewModelProviderFactory() instead of replacing it.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
