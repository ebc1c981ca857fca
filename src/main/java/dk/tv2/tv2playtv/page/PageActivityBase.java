/*
 * Injects the subclass through Hilt once the activity has a context, by casting the activity
 * component to PageActivityComponent and calling inject. The component manager is built lazily
 * under a lock. onCreate takes the manager's SavedStateHandleHolder and sets extras from the
 * default ViewModel creation extras when the holder is invalid; onDestroy clears it. ViewModels
 * come from Hilt's activity factory wrapped around the superclass factory.
 */
package dk.tv2.tv2playtv.page;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import androidx.activity.contextaware.OnContextAvailableListener;

import dk.tv2.tv2playtv.utils.base.activity.BaseServiceMessageActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import pagebinding.PageActivityComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class PageActivityBase extends BaseServiceMessageActivity implements GeneratedComponentManager<Object> {
    /**
     * Set only when the application implements GeneratedComponentManager; otherwise it stays null
     * and onDestroy skips clearing.
     */
    private SavedStateHandleHolder hiltLifecycle;
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards injectActivity; it is set first, so the listener cannot inject twice.
     */
    private boolean injected = false;

    /**
     * Package-private; registering here puts the listener in place before any context-available
     * event can be dispatched.
     */
    PageActivityBase() {
        this.registerOnContextAvailableListener();
    }

    // Injection runs as soon as the activity has a context.
    private void registerOnContextAvailableListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                PageActivityBase.this.injectActivity();
            }
        });
    }

    private void setupSavedState() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            this.hiltLifecycle = this.getComponentManager().getSavedStateHandleHolder();
            // Only an invalid holder receives extras; a valid one is left as it is.
            if (this.hiltLifecycle.isInvalid()) {
                this.hiltLifecycle.setExtras(this.getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            // Threads that find the volatile field null serialize on componentLock and recheck, so
            // only one manager is created.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((PageActivityComponent) this.generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setupSavedState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy; the null check covers applications for which no holder
        // was ever set.
        if (this.hiltLifecycle != null) {
            this.hiltLifecycle.clear();
        }
    }
}
