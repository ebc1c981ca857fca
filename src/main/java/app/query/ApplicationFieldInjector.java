/*
 * Static setters that each write one dependency straight into one field of the application object
 * passed in. Every method takes the target application first and the value second, and does
 * nothing but the assignment. It makes no null check, and a later call for the same field replaces
 * the earlier value. The class keeps no state of its own, so all state lives in the application
 * instance it is handed.
 */
package app.query;

import app.device2.DeviceIdStorage;
import app.profile.lifecycle.ProfileLifecycleObserver;
import auth2.PlaybackPresenterBase;
import cache.PlayMemoryCache;
import dk.tv2.play.adobe.AdobeService;
import dk.tv2.tv2playtv.AndroidTvApplication;
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider;
import profile.token.ProfileTokenService;

public abstract class ApplicationFieldInjector {
    public static void setAdobeService(AndroidTvApplication androidTvApplication, AdobeService adobeService) {
        androidTvApplication.adobeService = adobeService;
    }

    public static void setDeviceIdPersistentStorage(AndroidTvApplication androidTvApplication, DeviceIdStorage deviceIdStorage) {
        androidTvApplication.deviceIdPersistentStorage = deviceIdStorage;
    }

    public static void setLifecycleObserver(AndroidTvApplication androidTvApplication, ProfileLifecycleObserver profileLifecycleObserver) {
        androidTvApplication.lifecycleObserver = profileLifecycleObserver;
    }

    public static void setMemoryCache(AndroidTvApplication androidTvApplication, PlayMemoryCache playMemoryCache) {
        androidTvApplication.memoryCache = playMemoryCache;
    }

    public static void setProfileTokenService(AndroidTvApplication androidTvApplication, ProfileTokenService profileTokenService) {
        androidTvApplication.profileTokenService = profileTokenService;
    }

    /**
     * The field is named tokenService, but its type and the value stored in it are a
     * PlaybackPresenterBase.
     */
    public static void setTokenService(AndroidTvApplication androidTvApplication, PlaybackPresenterBase playbackPresenterBase) {
        androidTvApplication.tokenService = playbackPresenterBase;
    }

    /**
     * Writes to the field named urlProvider, even though the method name reads baseUrlProvider.
     */
    public static void setBaseUrlProvider(AndroidTvApplication androidTvApplication, BaseUrlProvider baseUrlProvider) {
        androidTvApplication.urlProvider = baseUrlProvider;
    }
}
