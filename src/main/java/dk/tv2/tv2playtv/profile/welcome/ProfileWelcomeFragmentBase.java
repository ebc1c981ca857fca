package dk.tv2.tv2playtv.profile.welcome;

import managers.ComponentManager;

import injection.ComponentProvider;
import injection.Preconditions;
import injection.UnsafeCasts;

import contexts.ContextUtils;

import factories.FactoryWrapper;

import app.error.view.ErrorFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

/**
 * Base for the welcome fragment, built on ErrorFragment. It supplies a component and injects once
 * after attach.
 */
public abstract class ProfileWelcomeFragmentBase extends ErrorFragment implements ComponentProvider {
    private ContextWrapper componentContext;
    private boolean disableGetContext;
    private volatile ComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Builds the wrapper only on the first call. disableGetContext keeps the value read from
     * super.N() at that moment.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = ComponentManager.createContextWrapper(super.N(), this);
            this.disableGetContext = ContextUtils.shouldDisableGetContext(super.N());
        }

    }

    /**
     * Checks, then wraps the context, then injects, in that order. inject needs getComponent,
     * which can already be resolved by then.
     */
    @Override
    public void L0(Activity activity) {
        super.L0(activity);
        // Fails when an existing wrapper's activity differs from the one now passed in. The first
        // call and repeats with the same activity pass.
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

    /**
     * Double-checked locking over a volatile field, so concurrent callers share one manager and
     * createComponentManager runs at most once.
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

    @Override
    public Context N() {
        // Gives null only if super.N() is null and disableGetContext is false. Every other path
        // returns the single wrapped context.
        if (super.N() == null && !this.disableGetContext) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    /**
     * Guarded by injected, so the second of L0 and M0 does nothing. The flag is set first, so an
     * exception is not retried.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ProfileWelcomeFragmentInjector) this.getComponent()).inject((ProfileWelcomeFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater Y0(Bundle savedInstanceState) {
        // Clones the inflater from super.Y0 so that inflated views get the ComponentManager
        // inflater context.
        LayoutInflater layoutInflater = super.Y0(savedInstanceState);
        return layoutInflater.cloneInContext(ComponentManager.createInflaterContext(layoutInflater, this));
    }

    @Override
    public final Object getComponent() {
        return this.getComponentManager().getComponent();
    }

    /**
     * Keeps super.n() as the wrapped factory rather than discarding it.
     */
    @Override
    public ViewModelProvider.Factory n() {
        return FactoryWrapper.wrap(this, super.n());
    }
}
