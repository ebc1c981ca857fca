/*
 * The application builds its singleton component through Hilt's ApplicationComponentManager, fills
 * its own @Inject fields from it once, and only then lets the base class start. onCreate then
 * starts the Adobe service for the TV platform, hands the player SDK the application, its metadata
 * and DRM services and the OVP plugin before initialising it, and finally observes the process
 * lifecycle. The same component backs appComponent().
 */
package dk.tv2.tv2playtv;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.device2.DeviceIdStorage;
import app.profile.lifecycle.ProfileLifecycleObserver;
import app.query.ApplicationInjectable;
import app.query.DaggerBaseDetailFragment;
import app.sdk.PlayerSdk;
import auth2.PlaybackPresenterBase;
import cache.PlayMemoryCache;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dk.tv2.play.adobe.AdobeService;
import dk.tv2.play.adobe.model.AdobePlatform;
import dk.tv2.player.ovp.OvpPlugin;
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider;
import javax.inject.Inject;
import profile.token.ProfileTokenService;

/**
 * The application named in the manifest. It owns the singleton component, takes its fields from
 * it (see ApplicationFieldInjector) and sets up the player SDK and analytics.
 */
public class AndroidTvApplication extends BaseApplication implements GeneratedComponentManager<Object> {
    /**
     * The build carries no player licence key; the SDK's own check decides what that allows.
     */
    private static final String PLAYER_LICENSE_KEY = "";

    /**
     * Set by inject in injectOnce; each field is null until then, so nothing may read them before
     * onCreate has run it.
     */
    @Inject public AdobeService adobeService;
    @Inject public DeviceIdStorage deviceIdPersistentStorage;
    @Inject public ProfileLifecycleObserver lifecycleObserver;
    @Inject public PlayMemoryCache memoryCache;
    @Inject public ProfileTokenService profileTokenService;
    @Inject public PlaybackPresenterBase tokenService;
    @Inject public BaseUrlProvider urlProvider;

    /**
     * Guards injectOnce, so a second call returns without injecting again.
     */
    private boolean injected = false;

    /**
     * The manager calls this supplier on the first generatedComponent request and keeps that
     * component afterwards.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerBaseDetailFragment.builder()
                    .applicationContextModule(new ApplicationContextModule(AndroidTvApplication.this))
                    .build();
        }
    });

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * The singleton component as the other version's screens take it.
     */
    public AppComponent appComponent() {
        // The cast succeeds only if the built component implements AppComponent.
        return (AppComponent) generatedComponent();
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((ApplicationInjectable) generatedComponent()).inject(UnsafeCasts.<AndroidTvApplication>unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection comes first so the fields are already set when the base class's onCreate runs.
        injectOnce();
        super.onCreate();

        adobeService.initialize(this);
        adobeService.registerExtensions(AdobePlatform.TV);

        PlayerSdk.attachApplication(this);
        // tokenService is registered as the metadata service and profileTokenService as the DRM
        // service.
        PlayerSdk.registerMetadataService(tokenService);
        PlayerSdk.registerDrmService(profileTokenService);
        PlayerSdk.registerPlugin(new OvpPlugin());
        PlayerSdk.initialize(this, PLAYER_LICENSE_KEY, deviceIdPersistentStorage, urlProvider.getApiUrl());

        // ProcessLifecycleOwner reports app-wide foreground and background changes, not those of
        // any single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }
}
