/*
 * Injects the live playback activity through Hilt and manages its saved-state holder. The
 * constructor registers a context-available listener, so injection runs once as soon as the
 * activity has a context, using the component from a lazily created manager. onCreate then fetches
 * the holder and gives it ViewModel creation extras when it is invalid. onDestroy clears the
 * holder.
 */
package dk.tv2.tv2playtv.live.play;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dk.tv2.tv2playtv.utils.base.activity.BaseResultActivity;

import injection.LivePlaybackActivity_GeneratedInjector;

public abstract class LivePlaybackActivityBase extends BaseResultActivity implements GeneratedComponentManager<Object> {

    /**
     * Saved-state holder from the component manager; stays null until onCreate runs initPlayback.
     */
    private SavedStateHandleHolder playbackController;

    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Set before injecting, so the listener or a direct call injects at most once.
     */
    private boolean injected = false;

    /**
     * Package-private, so subclasses must live in this package.
     */
    LivePlaybackActivityBase() {
        registerInjection();
    }

    private void registerInjection() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        LivePlaybackActivityBase.this.injectIfNeeded();
                    }
                });
    }

    /**
     * If the Application does not implement GeneratedComponentManager<Object>, playbackController stays null and onDestroy
     * skips it.
     */
    private void initPlayback() {
        if (getApplication() instanceof GeneratedComponentManager) {
            playbackController = getComponentManager().getSavedStateHandleHolder();
            // Extras are set only when the holder reports invalid; a valid holder is left as is.
            if (!playbackController.isInvalid()) return;

            playbackController.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((LivePlaybackActivity_GeneratedInjector) generatedComponent()).injectPlaybackActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns Hilt's activity factory built around the superclass default factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playbackController != null) playbackController.clear();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: only the first caller to take the lock creates the manager.
        if (componentManager == null) {
            synchronized (componentLock) {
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

}
