package dk.tv2.tv2playtv.profile.onboarding;

import managers.ComponentManager;

import injection.ComponentProvider;
import injection.Preconditions;
import injection.UnsafeCasts;

import contexts.ContextUtils;

import factories.FactoryWrapper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.k_2;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for the onboarding fragment. The package-private constructor limits subclasses to this
 * package.
 */
public abstract class ProfileOnboardingFragmentBase extends k_2 implements ComponentProvider {
    private ContextWrapper componentContext;
    private boolean disableGetContext;
    private volatile ComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    ProfileOnboardingFragmentBase() {}

    /**
     * Creates the wrapper once. disableGetContext is fixed from super.N() at that first call and
     * never recomputed.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = ComponentManager.createContextWrapper(super.N(), this);
            this.disableGetContext = ContextUtils.shouldDisableGetContext(super.N());
        }

    }

    /**
     * Double-checked locking; the volatile field makes a manager built under the lock visible to
     * other threads. createComponentManager runs at most once.
     */
    public final ComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    /**
     * Runs at most once even though L0 and M0 both call it. The flag is set before injecting, so a
     * failed inject is not retried.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ProfileOnboardingFragmentInjector) this.getComponent()).inject((ProfileOnboardingFragment) UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public void L0(Activity activity) {
        super.L0(activity);
        // Throws if a context wrapper already exists and wraps a different activity than the one
        // now passed in. The first call and repeats with the same activity pass.
        Preconditions.checkState(this.componentContext == null || ComponentManager.unwrapActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public void M0(Context context) {
        super.M0(context);
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public Context N() {
        // Returns null only when super.N() is null and disableGetContext is false. Otherwise it
        // always returns the wrapped context.
        if (super.N() == null && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public LayoutInflater Y0(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.Y0(savedInstanceState);
        return layoutInflater.cloneInContext(ComponentManager.createInflaterContext(layoutInflater, this));
    }

    @Override
    public final Object getComponent() {
        return this.getComponentManager().getComponent();
    }

    /**
     * Wraps the factory from super.n() instead of replacing it.
     */
    @Override
    public ViewModelProvider.Factory n() {
        return FactoryWrapper.wrap(this, super.n());
    }
}
