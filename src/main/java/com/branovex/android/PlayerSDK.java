package com.branovex.android;

import com.google.android.exoplayer2.util.Util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.subtitles.NetworkClient;
import com.branovex.LicenseLoader;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStore2;
import com.branovex.android.drm.SharedPreferencesKeyStore;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.DefaultPlugin;
import com.branovex.android.player.NativeLibraryLoader;
import com.branovex.android.player.SourceFactoryPlugin;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.android.player.ResolutionTierPolicy;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.TrackSupportProvider;
import com.branovex.android.player.VideoFilterConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.sdk.hooktools.HookTools;
import exoplayerfork.upstream.BaseUrlSelector;
import exoplayerfork.upstream.DefaultBaseUrlSelector;

import defaults.Defaults;
import diagnostics.Diagnostics;
import download.DownloadablePlugin;
import io.http.Connectable;
import io.http.CustomHttpDataSourceFactory;
import io.http.GoogleDnsConnectivityCheck;
import io.http.HttpDataSourceProvider;
import io.http.UserAgentProvider;
import license.StringLicenseLoader;
import com.google.android.exoplayer2.util.Log;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * This is the entrypoint to the Android Player SDK.
 * It handles initialization, plugin registration and the global settings.
 */
public final class PlayerSDK {

    /**
     * Read by the hook check callback.
     */
    public static boolean debugHooks;

    public static boolean checkLicense;

    public static boolean strictLicense;

    public static NetworkClient networkClient;

    /**
     * Instance of the {@link LicenseLoader} passed to {@link #init(Context, LicenseLoader)}
     *
     * @see #init(Context, LicenseLoader)
     */
    public static LicenseLoader licenseLoader;

    /**
     * Created during {@link #init(Context, LicenseLoader)} unless it was set before.
     */
    public static Connectable contentLoader;

    private static Context appContext;
    private static Throwable initError;
    private static boolean initComplete;
    private static boolean initStarted;

    private static final List<SourceFactoryPlugin> playerPlugins = new ArrayList<SourceFactoryPlugin>();
    private static final List<TrackRendererPlugin> rendererPlugins = new ArrayList<TrackRendererPlugin>();
    private static final List<DownloadablePlugin> downloadablePlugins = new ArrayList<DownloadablePlugin>();

    private static final List<PlayerViewPlugin> viewPlugins = new ArrayList<PlayerViewPlugin>();
    private static final List<com.branovex.android.player.PlayerPlugin> controllerPlugins = new ArrayList<com.branovex.android.player.PlayerPlugin>();

    /**
     * This map contains all regular plugins, keyed by their class
     */
    private static final Map<Class, PlayerPlugin> pluginsByClass = new HashMap<Class, PlayerPlugin>();

    /**
     * This map contains all secondary plugins
     */
    private static final Map<Class, PlayerPlugin> secondaryPluginsByClass = new HashMap<Class, PlayerPlugin>();

    /**
     * The {@link TrackSupportProvider} in use. Created during {@link PlayerSDK#init(Context, LicenseLoader)}
     * unless it was set before.
     */
    public static TrackSupportProvider playerFactory;

    /**
     * The DRM key store in use. Created during {@link PlayerSDK#init(Context, LicenseLoader)}
     * unless it was set before.
     */
    public static KeyStore2 drmProvider;

    /**
     * One fair permit guards background initialization. init takes it before starting InitThread,
     * and exactly one path gives it back: completeInit on success, or a failure branch.
     * waitForInit blocks on it.
     */
    private static final Semaphore initSemaphore = new Semaphore(1, true);

    public static boolean verbose = false;

    public static int maxRetries = 6;

    public static int maxReconnects = 6;

    public static int logLevel = 0;

    public static boolean enableAbr = true;

    public static boolean enableSeeking = true;

    public static boolean enableDrm = true;

    public static int bitrateStrategy = 0;

    public static int minBitrateIndex = 2;

    public static int maxBitrateIndex = 2;

    public static boolean preferSoftwareDecoder = false;

    public static boolean allowOffline = false;

    /**
     * Evaluated once at class load: true on API level 23 and above.
     */
    public static boolean useSecureDecoder = Util.SDK_INT >= 23;

    public static boolean allowMultiSession = true;

    public static boolean requireSurface = Util.SDK_INT >= 23;
    
    /**
     * The network configuration
     */
    public static NetworkConfiguration networkConfiguration = new NetworkConfiguration();

    public static boolean skipLicenseCheck = false;

    public static boolean enableTunneling = true;

    public static boolean enableHdcp = false;

    public static boolean enableAudioOffload = true;

    /**
     * The default surface size.
     */
    public static Point defaultSurfaceSize = Defaults.DEFAULT_VIDEO_SIZE;

    /**
     * The default video filter.
     */
    public static VideoFilterConfiguration defaultVideoFilter = Defaults.DEFAULT_VIDEO_FILTER;

    public static boolean enableCaching = true;

    public static boolean enableMetrics = true;

    public static boolean enableCrashReports = false;

    public static boolean enableTelemetry = false;

    public static boolean enableHeartbeat = false;

    public static long licenseTimeoutMs = 5000;

    /**
     * No startup delay on API level 23 and above, 3000 ms below it.
     */
    public static long startupDelayMs = (Util.SDK_INT >= 23) ? 0 : 3000;

    public static boolean enableRetry = true;

    public static long retryDelayMs = 500;

    public static boolean perTrackTypeDrm = false;

    public static boolean preloadDrmSessions = false;

    public static boolean drmFallbackEnabled = false;

    public static boolean disableHdmiDetection = false;

    public static long hdmiReopenDelayMs = 0;

    public static int defaultSecondaryDisplay = 0;

    public static int defaultHdContentFilter = 0;

    public static int primaryPlaybackFlag = 0;

    public static int secondaryPlaybackFlag = 0;

    public static boolean enableHdr = false;

    public static boolean clipPeriods = false;

    public static boolean disableAudioFocus = false;

    public static boolean forceSoftwareAvc = false;

    public static long connectTimeoutMs = 2000;

    public static int maxConcurrentDownloads = 50;

    public static long cacheSizeBytes = 600000;

    public static int sessionId = -1;

    public static long sessionTimeoutMs = 60000;

    public static String customUserAgent = null;

    public static String customLicenseUrl = null;


    /**
     * Runs the slow part of init off the caller's thread. Every exit that does not reach
     * completeInit must call onInitFailed and release the permit, otherwise waitForInit blocks
     * until its timeout and then reports a timeout instead of the real error.
     */
    private static class InitThread extends Thread {
        @Override
        public void run() {
            try {
                // Load the native libraries
                NativeLibraryLoader.loadLibraries();
                // The hook check and the license check run only when NativeLibraryLoader.enabled
                // is set; otherwise init continues without them.
                if (NativeLibraryLoader.enabled) {
                    HookTools.check(new HookCallback());
                }
                // check the license (if enabled)
                if (NativeLibraryLoader.enabled && !validateLicense()) {
                    // The outer error describes the failed initialization and carries the
                    // invalid-license error as its cause.
                    throw new BranovexPlayerException(2, 8,
                            "Error while initializing the Player SDK",
                            new BranovexPlayerException(2, 23, "Invalid license!", null));
                }
                // The DRM check runs on its own thread and is not awaited, so completeInit can run
                // before it finishes.
                DrmCheckThread.startDrmCheck();
                // post returns false when the main looper cannot accept the message; completeInit
                // would then never run and never release the permit, so the failure is handled
                // here.
                if (!mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completeInit();
                    }
                })) {
                    onInitFailed(new BranovexPlayerException(2, 8,
                            "Error while initializing the Player SDK", new IllegalStateException("Failed post license loading")));
                    // release the semaphore so that waiting callers are not blocked
                    initSemaphore.release();
                }
            } catch (Throwable t) {
                onInitFailed(t);
                // release the semaphore so that waiting callers are not blocked
                initSemaphore.release();
            }
        }
    }

    /**
     * Identifies a device by manufacturer and model for the blacklists below. Manufacturer
     * comparison is exact and case-sensitive, so entries must match Build.MANUFACTURER as
     * reported.
     */
    private static class DeviceInfo2 {
        public final String manufacturer;
        public final String model;
        public final boolean matchModelPrefix;

        public DeviceInfo2(String manufacturer, String model) {
            this(manufacturer, model, false);
        }

        public DeviceInfo2(String manufacturer, String model, boolean matchModelPrefix) {
            this.manufacturer = manufacturer;
            this.model = model;
            this.matchModelPrefix = matchModelPrefix;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DeviceInfo2 that = (DeviceInfo2) o;

            if (manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null)
                return false;
            // Prefix matching uses only the receiver's flag, so lookups must call equals on the
            // blacklist entry with the device as argument. For example, the entry ("Sony",
            // "BRAVIA", true) matches the model "BRAVIA 4K"; the reverse call compares the models
            // exactly.
            if (matchModelPrefix && that.model != null && model != null) {
                return that.model.startsWith(model);
            }
            // Two null models count as equal.
            return !(model != null ? !model.equals(that.model) : that.model != null);
        }

        @Override
        public int hashCode() {
            // Hashes the full model, so entries that match only by prefix can hash differently.
            int result = manufacturer != null ? manufacturer.hashCode() : 0;
            result = 31 * result + (model != null ? model.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Device{" +
                    "manufacturer='" + manufacturer + '\'' +
                    ", model='" + model + '\'' +
                    '}';
        }
    }

    private static final DeviceInfo2[] dummySurfaceBlacklist = new DeviceInfo2[]{
            new DeviceInfo2("Sony", "BRAVIA", true),
    };

    public static boolean enableDummySurface = false;

    public static boolean enableFastSwitch = false;

    public static int initTimeoutMs = 10000;

    public static long pollIntervalMs = 1000;

    private static final DeviceInfo2[] fastSwitchBlacklist = new DeviceInfo2[]{
            new DeviceInfo2("samsung", "Nexus 10"),
    };

    /**
     * Dummy surface mode. 0 means 'auto-detected' mode: initialization sets it to 2
     * for known unsupported devices.
     */
    public static int dummySurfaceMode = 0;

    public static boolean enableWidevine = false;
    public static HttpDataSourceProvider timeSource = new CustomHttpDataSourceFactory();

    public static boolean enableLogging = false;

    /**
     * Bound to the main looper, so completeInit and the onSdkReady callbacks run on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean enableNetworkChecks = true;

    // Native calls

    /**
     * Validate the license.
     *
     * @return if the license was valid or not.
     */
    private static native boolean validateLicense();


    /**
     * This gets the registered secondary plugins.
     *
     * @return all plugins
     */
    public static Collection<PlayerPlugin> getSecondaryPlugins() {
        return Collections.unmodifiableCollection(secondaryPluginsByClass.values());
    }

    /**
     * This gets the registered and active plugins for the PlayerController.
     *
     * @return all plugins
     */
    public static List<com.branovex.android.player.PlayerPlugin> getPlayerControllerPlugins() {
        return Collections.unmodifiableList(controllerPlugins);
    }

    public static Context getContext() {
        // Throws until init has stored a context, and again after a failed init cleared it; the
        // stored init error is attached as the cause.
        if (appContext == null) {
            throw new RuntimeException("branoVex SDK not initialized!", initError);
        }
        return appContext;
    }

    /**
     * This gets the registered and active player plugins.
     *
     * @return all plugins
     */
    public static List<SourceFactoryPlugin> getPlayerPlugins() {
        return Collections.unmodifiableList(playerPlugins);
    }

    /**
     * This gets the registered and active player view plugins.
     *
     * @return all plugins
     */
    public static List<PlayerViewPlugin> getPlayerViewPlugins() {
        return Collections.unmodifiableList(viewPlugins);
    }

    /**
     * This gets the registered and active plugins.
     *
     * @return all plugins
     */
    public static Collection<PlayerPlugin> getPlugins() {
        return Collections.unmodifiableCollection(pluginsByClass.values());
    }

    /**
     * This gets the registered and active renderer plugins.
     *
     * @return all plugins
     */
    public static List<TrackRendererPlugin> getRendererPlugins() {
        return Collections.unmodifiableList(rendererPlugins);
    }

    /**
     * Get the version of the SDK.
     *
     * @return the version string
     */
    public static String getVersion() {
        return "4.2.83";
    }

    /**
     * Initialize the {@link PlayerSDK}
     * <p/>
     * Initialization continues in a background thread; see {@link #waitForInit()}.
     *
     * @param appContext a context; its application context is kept
     * @param appAction  the license loader to use
     */
    public static void init(Context appContext, final LicenseLoader appAction) {
        // Repeated calls do nothing while an init is running or has succeeded. onInitFailed clears
        // both flags, so a later call retries from scratch.
        if (PlayerSDK.appContext != null || initStarted) {
            return;
        }
        // Only the application context is kept, so the caller's context is not held for the life
        // of the process.
        PlayerSDK.appContext = appContext.getApplicationContext();
        licenseLoader = appAction;
        initStarted = true;
        // Reset any previous errors
        initError = null;
        // Init the DRM operations
        if (drmProvider == null) {
            // Each of these three is created only when unset, so an instance assigned before init
            // is kept. A failed init clears drmProvider and playerFactory again, but not
            // contentLoader.
            drmProvider = new SharedPreferencesKeyStore(PlayerSDK.appContext);
        }
        if (contentLoader == null) {
            contentLoader = new GoogleDnsConnectivityCheck(appContext);
        }
        if (playerFactory == null) {
            playerFactory = new ResolutionTierPolicy();
        }
        try {
            // The permit is taken before the thread starts, so a waiter cannot pass before the
            // background work has finished.
            initSemaphore.acquire();
            new InitThread().start();
        } catch (Throwable t) {
            // Covers an interrupted acquire or a thread that cannot start; the permit is released
            // so waiters are not blocked.
            onInitFailed(t);
            initSemaphore.release();
        }
    }

    /**
     * Wraps the string in a StringLicenseLoader; the same repeat-call rules as init apply.
     */
    public static void initWithLicenseString(Context applicationContext, String licenseString) {
        init(applicationContext, new StringLicenseLoader(licenseString));
    }

    /**
     * Check if the DRM is registered
     *
     * @param type the DRM
     * @return true if the Drm is ready to be used
     */
    public static boolean isDrmRegistered(Drm type) {
        return drmList.contains(type);
    }

    private static void throwIfInitFailed() throws Throwable {
        if (initError != null) {
            Log.e("PlayerSDK", "Initialization failed: " + initError.getMessage(), initError);
            throw initError;
        }
    }

    /**
     * Logs and reports the error and resets the initialization state.
     */
    private static void onInitFailed(Throwable t) {
        // Rolls back the state set by init so that init can run again. initError stays set until
        // the next init clears it, and waitForInit rethrows it meanwhile.
        Log.e("PlayerSDK", "Error while initializing the Player SDK: " + t.getMessage(), t);
        Diagnostics.reportError("PlayerSDK", "Error while initializing the Player SDK: " + t.getMessage());
        Diagnostics.reportException(t);
        PlayerSDK.appContext = null;
        PlayerSDK.drmProvider = null;
        PlayerSDK.playerFactory = null;
        initStarted = false;
        initError = t;
    }

    /**
     * Runs on the main thread after the background steps succeed.
     */
    private static void completeInit() {
        UserAgentProvider provider = new UserAgentProvider();
        DeviceInfo2 device = new DeviceInfo2(Build.MANUFACTURER, Build.MODEL);

        final String userAgent = provider.toString();
        Diagnostics.setValue("CL-SDK-Version", "4.2.83 [1]");
        Log.d("PlayerSDK", "UserAgent: " + userAgent);

        Log.i("PlayerSDK", "Initialized branoVex SDK version 4.2.83");

        // The fast-switch blacklist always applies and overrides any value set for
        // fastBitrateSwitchMode.
        for (DeviceInfo2 blacklisted : fastSwitchBlacklist) {
            if (blacklisted.equals(device)) {
                Log.w("PlayerSDK", "Disabling Fast Bitrate Switching for known unsupported device: " + device);
                fastBitrateSwitchMode = 2;
                break;
            }
        }

        // The dummy-surface blacklist applies only in auto mode 0, so a mode set explicitly before
        // init is kept.
        if (dummySurfaceMode == 0) {
            for (DeviceInfo2 blacklisted : dummySurfaceBlacklist) {
                if (blacklisted.equals(device)) {
                    Log.w("PlayerSDK", "Disabling Dummy Surface usage for known unsupported device: " + device);
                    dummySurfaceMode = 2;
                    break;
                }
            }
        }
        // store the cookie manager to allow cookie handling
        if (CookieHandler.getDefault() == null) {
            // An already installed process-wide cookie handler is never replaced.
            CookieHandler.setDefault(cookieManager);
        }
        // Finish the init
        initComplete = true;
        // initComplete is set before the permit is released, so waiters see a finished init.
        // waitForInit can return before the onSdkReady callbacks below have run.
        initSemaphore.release();

        // Only plugins in pluginsByClass get onSdkReady, not secondary or typed plugins. Plugins
        // registered after this loop never receive it.
        for (PlayerPlugin plugin : pluginsByClass.values()) {
            plugin.onSdkReady(getContext());
        }
    }

    /**
     * Registers a plugin. A plugin of an already registered class is ignored.
     *
     * @param plugin the plugin
     */
    public static void registerPlugin(PlayerPlugin plugin) {
        if (initStarted) {
            Log.w("PlayerSDK", "Registering Plugin " + plugin.getClass().getSimpleName()
                    + " after call to PlayerSDK.init(). This could provoke unspecified behaviour or crashes.");
        }
        // The key is the exact runtime class, so a subclass counts as a different plugin.
        // onRegister is called only for a newly accepted plugin, before it is stored.
        if (pluginsByClass.containsKey(plugin.getClass())) {
            Log.w("PlayerSDK", "Plugin " + plugin.getClass().getName() + " already registered");
        } else {
            plugin.onRegister();
            pluginsByClass.put(plugin.getClass(), plugin);
        }
    }

    /**
     * Registers a controller component factory unless one of the same class is registered.
     *
     * @param factory the factory
     */
    public static void registerPlugin(com.branovex.android.player.ComponentFactory factory) {
        for (com.branovex.android.player.PlayerPlugin registered : controllerPlugins) {
            if (registered.getClass().equals(factory.getClass())) {
                Log.w("PlayerSDK",
                        "Component factory of type " + String.valueOf(factory.getClass()) + " is already registered");
                return;
            }
        }
        controllerPlugins.add(factory);
    }

    /**
     * Registers a PlayerController plugin unless one of the same class is registered.
     *
     * @param plugin the plugin
     */
    public static void registerPlayerControllerPlugin(com.branovex.android.player.PlayerPlugin plugin) {
        for (com.branovex.android.player.PlayerPlugin registered : controllerPlugins) {
            if (registered.getClass().equals(plugin.getClass())) {
                Log.w("PlayerSDK",
                        "PlayerController-plugin of type " + String.valueOf(plugin.getClass()) + " is already registered");
                return;
            }
        }
        // Inserted at the front, so the most recently registered plugin comes first in the list.
        controllerPlugins.add(0, plugin);
    }

    /**
     * Registers a player plugin unless one of the same class is registered.
     *
     * @param plugin the plugin
     */
    public static void registerPlayerPlugin(SourceFactoryPlugin plugin) {
        for (SourceFactoryPlugin registered : playerPlugins) {
            if (registered.getClass().equals(plugin.getClass())) {
                Log.w("PlayerSDK",
                        "Player plugin of type " + String.valueOf(plugin.getClass()) + " is already registered");
                return;
            }
        }
        if (!playerPlugins.contains(plugin)) {
            playerPlugins.add(0, plugin);
        }
    }

    /**
     * Registers a player view plugin unless one of the same class is registered.
     *
     * @param plugin the plugin
     */
    public static void registerPlayerViewPlugin(PlayerViewPlugin plugin) {
        for (PlayerViewPlugin registered : viewPlugins) {
            if (registered.getClass().equals(plugin.getClass())) {
                Log.w("PlayerSDK",
                        "PlayerView-plugin of type " + String.valueOf(plugin.getClass()) + " is already registered");
                return;
            }
        }
        viewPlugins.add(0, plugin);
    }

    /**
     * Registers a renderer plugin unless one of the same class is registered.
     *
     * @param plugin the plugin
     */
    public static void registerRendererPlugin(TrackRendererPlugin plugin) {
        for (TrackRendererPlugin registered : rendererPlugins) {
            if (registered.getClass().equals(plugin.getClass())) {
                Log.w("PlayerSDK",
                        "Renderer plugin of type " + String.valueOf(plugin.getClass()) + " is already registered");
                return;
            }
        }
        if (!rendererPlugins.contains(plugin)) {
            rendererPlugins.add(0, plugin);
        }
    }

    /**
     * Registers a downloadable plugin unless one of the same class is registered.
     *
     * @param plugin the plugin
     */
    public static void registerDownloadablePlugin(DownloadablePlugin plugin) {
        for (DownloadablePlugin registered : downloadablePlugins) {
            if (registered.getClass().equals(plugin.getClass())) {
                Log.w("PlayerSDK",
                        "Downloadable plugin of type " + String.valueOf(plugin.getClass()) + " is already registered");
                return;
            }
        }
        if (!downloadablePlugins.contains(plugin)) {
            downloadablePlugins.add(0, plugin);
        }
    }

    public static KeyStore keyStore;

    public static BaseUrlSelector.Factory sourceSelector = new DefaultBaseUrlSelector.Factory(true);

    public static final Flag stateFlag = new Flag();

    public static boolean llLiveResync = true;

    public static boolean isPatched = false;

    public static float maxBufferMs = 100;

    public static float minBufferMs = 40;

    public static float playbackBufferMs = 20;

    public static float rebufferMs = 10;

    public static float playbackSpeedMin = 1;

    public static float bandwidthFraction = 0.5f;

    public static float playbackSpeedMax = 1;

    public static float switchThreshold = 0.3f;

    public static float downswitchThreshold = 0.5f;

    public static float upswitchThreshold = 0.4f;

    public static float minSwitchFraction = 0.2f;

    public static int abrMode = 2;
    public static int fastBitrateSwitchMode = 0;

    public static boolean requestAudioFilter = false;

    public static boolean metadataRenderingEnabled = false;

    public static boolean enableCache = false;
    private static List<Drm> drmList = new ArrayList<Drm>();

    public static final class Flag {
        public boolean enabled = false;
    }

    private static class DrmCheckThread extends Thread {
        private DrmCheckThread() {
            super("DRMCheckerThread");
        }

        public static void startDrmCheck() {
            new DrmCheckThread().start();

        }

        @Override
        public void run() {
            // determine the supported drms
            drmList = new ArrayList<Drm>(DrmUtils.getSupportedDrms());
        }
    }

    private static class HookCallback implements HookTools.DetectionCallback {
        @Override
        public void onDetection(boolean detected) {
            if (debugHooks) {

            }
        }
    }

    public static boolean sdkReleased = false;
    private static final CookieManager cookieManager;

    static {
        // register the native libraries that the init thread loads
        NativeLibraryLoader.registerLibrary("c++_shared");
        // InitThread loads the libraries registered here through
        // NativeLibraryLoader.loadLibraries.
        NativeLibraryLoader.registerLibrary("abr");
        NativeLibraryLoader.registerLibrary("sdk");
        // DefaultPlugin is present before any caller can register. Registering another
        // DefaultPlugin is ignored.
        registerPlugin(new DefaultPlugin());
        // installed as the default cookie handler once initialization completes
        cookieManager = new CookieManager();
        // Cookies are accepted only from the server that set them, not from other origins.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Rethrows a stored init error first, and fails fast if init was never called. Otherwise it
     * waits up to 10 seconds for the background init, then reports its outcome.
     */
    public static void waitForInit() throws Throwable {
        throwIfInitFailed();
        if (!initStarted) {
            throw new BranovexPlayerException(2, 8,
                    "PlayerSDK is not initialized! Make sure you call PlayerSDK.init!", null);
        }
        if (!initComplete) {
            Semaphore s = initSemaphore;
            if (s.tryAcquire(10000, TimeUnit.MILLISECONDS)) {
                // The permit is handed straight back so concurrent waiters and later calls are not
                // blocked.
                s.release();
                throwIfInitFailed();
            } else {
                Log.e("PlayerSDK", "Unable to initialize in time!");
                throw new BranovexPlayerException(2, 8,
                        "Unable to initialize the player in time!", null);
            }
        }
    }
}
