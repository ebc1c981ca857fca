/*
 * Gives the movie description activity its Hilt component and injects it at most once. The
 * constructor registers a context-available listener, which ComponentActivity fires during
 * onCreate. injectActivity then takes the component from a lazily built ActivityComponentManager
 * and passes this activity to MovieDescriptionActivityInjector. After super.onCreate, the
 * manager's SavedStateHandleHolder is stored and given creation extras if it is invalid, and
 * onDestroy clears it.
 */
package dk.tv2.tv2playtv.descriptionpage;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import descriptioninjection.MovieDescriptionActivityInjector;

public abstract class MovieDescriptionBaseActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
    private final Object componentManagerLock = new Object();
    private SavedStateHandleHolder retainedHandle;
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    MovieDescriptionBaseActivity() {
        super();
        // Done at construction so injection needs no call from subclasses.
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
        // Applications that are not component holders skip this, leaving retainedHandle null for
        // onDestroy.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedHandle = getComponentManager().getSavedStateHandleHolder();
            if (retainedHandle.isInvalid()) {
                retainedHandle.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            // Double-checked locking: volatile lets the unlocked check see only a fully built
            // manager, and the recheck under the lock prevents a second one.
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
            // The flag is set before injecting, so a repeated callback, or one after a throw,
            // never injects twice.
            injected = true;
            MovieDescriptionActivityInjector injectorFromApplication = (MovieDescriptionActivityInjector) generatedComponent();
            // The unchecked cast fails with ClassCastException unless this is a
            // MovieDescriptionActivity.
            injectorFromApplication.inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass factory, which is passed as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
