/*
 * Gives the details activity its Hilt component and injects it at most once. A context-available
 * listener registered in the constructor calls injectActivity. injectActivity takes the component
 * from a lazily built ActivityComponentManager and passes this activity to
 * DetailsActivityInjector. Once BaseServiceMessageActivity's onCreate has run, the manager's
 * SavedStateHandleHolder is stored and given creation extras if it is invalid, and onDestroy
 * clears it after the superclass's onDestroy.
 */
package dk.tv2.tv2playtv.details;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import detailsinjection.DetailsActivityInjector;

import dk.tv2.tv2playtv.utils.base.activity.BaseServiceMessageActivity;

public abstract class DetailsBaseActivity extends BaseServiceMessageActivity implements GeneratedComponentManager<Object> {
    private final Object componentManagerLock = new Object();
    private SavedStateHandleHolder retainedHandle;
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    DetailsBaseActivity() {
        super();
        // Registering here means subclasses never have to trigger injection themselves.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    // Hands the view-model creation extras to the saved-state holder when it still needs them.
    private void injectIfNeeded() {
        // Skipped unless the application is a component holder; retainedHandle then stays null and
        // onDestroy does nothing extra.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedHandle = getComponentManager().getSavedStateHandleHolder();
            if (retainedHandle.isInvalid()) {
                retainedHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking with a volatile field, so at most one manager is built and other
        // threads see it fully built.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            // Set before the inject call, so injection never runs twice, not even after an
            // exception.
            injected = true;
            // A ClassCastException here means the component does not implement
            // DetailsActivityInjector.
            DetailsActivityInjector injectorFromApplication = (DetailsActivityInjector) generatedComponent();
            injectorFromApplication.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is the delegate inside Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (retainedHandle != null) {
            retainedHandle.clear();
        }
    }
}
