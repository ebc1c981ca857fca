/*
 * Injects MyPageFragment through Hilt on attach and supplies component-aware contexts.
 * ensureContext wraps the host context once, and both onAttach overloads follow it with
 * injectOnce. injectOnce casts the component of the lazily created FragmentComponentManager to
 * MyPageFragmentInjector. getContext returns the cached wrapper, onGetLayoutInflater clones the
 * inflater around a new one, and the ViewModel factory is the superclass factory wrapped by Hilt's
 * fragment factory.
 */
package dk.tv2.tv2playtv.mypage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dk.tv2.tv2playtv.utils.base.fragment.BaseRowsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class MyPageFragmentBase extends BaseRowsFragment implements GeneratedComponentManager<Object> {
    /**
     * Null until ensureContext runs; once set it is not replaced, so a later attach to another
     * activity trips the check in onAttach(Activity).
     */
    private ContextWrapper hiltContext;
    /**
     * Read by getContext to decide whether the wrapper is still returned after detach.
     */
    private boolean isEmbeddedContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before inject runs, so the second onAttach overload in one attach, or any later attach,
     * skips injection.
     */
    private boolean injected = false;

    private void ensureContext() {
        if (this.hiltContext == null) {
            // super.getContext avoids the override, which would call back into ensureContext.
            this.hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isEmbeddedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.hiltContext;
        // Throws when the wrapper's activity differs from the new one; on first attach the wrapper
        // is null and the check passes.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectOnce();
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

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            // Only callers that see a null manager take the lock; the second null check under
            // componentLock stops two threads from both creating one.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    protected void injectOnce() {
        if (!this.injected) {
            this.injected = true;
            ((MyPageFragmentInjector) this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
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
