/*
 * Injects MainFragment through Hilt when it attaches. Each onAttach overload builds a
 * component-aware ContextWrapper once and then calls injectOnce. injectOnce casts the component of
 * the lazily made FragmentComponentManager to MainFragmentInjector. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so callers and inflated views reach that
 * component.
 */
package dk.tv2.tv2playtv.main.fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.error.view.ErrorBrowseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class MainFragmentBase extends ErrorBrowseFragment implements GeneratedComponentManager<Object> {
    /**
     * Made once by ensureContext; the Activity attach check compares its activity with the new
     * host.
     */
    private ContextWrapper hiltContext;
    private volatile FragmentComponentManager componentManager;

    /**
     * The volatile field is read without locking; only a null result takes componentLock, so this
     * method calls createComponentManager at most once.
     */
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * True lets getContext keep returning the wrapper after detach.
     */
    private boolean isEmbeddedContext;
    private final Object componentLock = new Object();

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.hiltContext;
        // Fails when a wrapper already exists for another activity, as when a retained fragment
        // meets a new host; a first attach passes because the wrapper is null.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectOnce();
    }

    private boolean injected = false;

    private void ensureContext() {
        if (this.hiltContext == null) {
            // Uses super.getContext because the override calls ensureContext and would recurse
            // while hiltContext is still null.
            this.hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isEmbeddedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void injectOnce() {
        if (!this.injected) {
            // Set before injecting, so when both onAttach overloads run for one attach, only the
            // first injects.
            this.injected = true;
            ((MainFragmentInjector) this.generatedComponent()).inject(UnsafeCasts.<MainFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.injectOnce();
    }

    @Override
    public Context getContext() {
        // Once detached, the wrapped context is only returned when the fix is disabled.
        if (super.getContext() == null && !this.isEmbeddedContext) {
            return null;
        }
        this.ensureContext();
        return this.hiltContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
