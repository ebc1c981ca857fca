/*
 * Injects the TechnicalInfoDialogFragment dialog through Hilt once it attaches. Both onAttach
 * overloads call ensureContext, which builds a ContextWrapper tied to this fragment once, and then
 * call injectOnce. injectOnce casts the component from the lazily built FragmentComponentManager
 * to TechnicalInfoDialogInjector. getContext and onGetLayoutInflater pass wrapped contexts onward,
 * and ViewModels come from Hilt's fragment factory over the superclass default.
 */
package dk.tv2.tv2playtv.mypage.technicalinfo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class TechnicalInfoDialogBase extends DialogFragment implements GeneratedComponentManager<Object> {
    /**
     * Stays null before the first attach; getContext also returns null then, because
     * isEmbeddedContext starts false.
     */
    private ContextWrapper hiltContext;
    private boolean isEmbeddedContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Never reset, so a dialog instance is injected only once in its whole life.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can subclass the dialog.
     */
    TechnicalInfoDialogBase() {}

    private void ensureContext() {
        if (this.hiltContext == null) {
            // Calls super.getContext so that the override, which calls ensureContext, is not
            // re-entered.
            this.hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isEmbeddedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Second null check under componentLock: a thread that waited on the lock finds
                // the manager already made and does not make another.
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

    protected void injectOnce() {
        if (!this.injected) {
            this.injected = true;
            ((TechnicalInfoDialogInjector) this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.hiltContext;
        // Rejects a second attach whose activity differs from the one the wrapper was built for.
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

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater gets its own wrapper on each call; hiltContext is not reused here.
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
