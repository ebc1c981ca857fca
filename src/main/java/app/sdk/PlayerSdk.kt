/*
 * Acts as the single entry point that wires the player stack together. attachApplication hands the
 * Application to the analytics manager. initialize prepares device capabilities, starts a
 * background advertising-ID lookup, installs the image loader, builds decorators and providers for
 * ApiClients and ComponentRegistry, registers plugins and finally starts PlayerSDK with the
 * license. The register methods pass host-supplied services into their factories and registries.
 * subtitlesManager is readable only after initialize has run.
 */
package app.sdk

import media.MediaManager
import com.branovex.android.player.DefaultPlugin
import android.app.Application
import android.content.Context
import analytics.AnalyticsManager
import app.capabilities.CapabilityProvider
import app.capabilities.DeviceCapabilities
import app.features2.FeatureToggles
import app.rx2.subscribeSingle
import auth2.PlaybackPresenterBase
import profile.token.ProfileTokenService
import subtitles.SubtitlesController
import subtitles.SubtitlesStateMemory
import subtitles.SubtitlesStatePref
import com.branovex.android.PlayerSDK
import com.branovex.android.drm.SharedPreferencesKeyStore
import com.branovex.sdk.thumbs.ThumbnailPlugin
import coil.ImageLoader
import coil.decode.SvgDecoder

object PlayerSdk {

    @JvmStatic
    var playerConfig: PlayerConfig = PlayerConfig()

    @JvmStatic
    internal lateinit var subtitlesManager: SubtitlesController
        private set

    /**
     * Starts as a default Info and is replaced on the main thread once loadSession's background
     * lookup finishes, so early readers see the default.
     */
    @JvmStatic
    var userState: com.google.android.gms.ads.identifier.AdvertisingIdClient.Info = com.google.android.gms.ads.identifier.AdvertisingIdClient.Info("", false)
        private set

    private val contentManager = AnalyticsManager.getInstance()

    private val capabilities = DeviceCapabilities()

    /**
     * Exposes the same DeviceCapabilities instance, typed as CapabilityProvider, so callers see
     * only the interface members.
     */
    @JvmStatic
    val deviceCapabilities: CapabilityProvider
        get() = capabilities

    private var mediaManager: MediaManager? = null

    @JvmStatic
    fun attachApplication(application: Application) {
        contentManager.initialize(application)
    }

    @JvmStatic
    fun initialize(context: Context, licenseKey: String, deviceIdStorage: app.device2.DeviceIdStorage, graphQlBaseUrl: String) {
        // Runs first so the HDR and resolution checks have their DisplayManager and
        // DisplayMetricsReader.
        capabilities.init(context)

        // Returns at once; the lookup completes later on another thread.
        loadSession(context)

        setupImageLoader(context)

        val featureFlagChecker = app.features2.FeatureFlagCheckerFactory.createChecker()

        val sessionUrlDecorator = ads.tracking.SessionUrlDecorator(app.features2.SidAdParamFlag())

        val segmentUrlDecorator = ads.tracking.SegmentUrlDecorator(app.features2.SegmentationFlags())

        val profileTokenProvider = profile.token.ProfileTokenRegistry.createTokenProvider()

        val contentExperimentManager = experiments.ContentExperimentManager.getInstance(context)
        contentExperimentManager.initialize()

        val userCredentialsProvider = auth2.CredentialsRepositoryFactory.createRepository()

        // Initialize ApiClients before ComponentRegistry
        app.network.ApiClients.initialize(userCredentialsProvider, graphQlBaseUrl, profileTokenProvider)

        components.ComponentRegistry.initialize(
            context,
            userCredentialsProvider,
            deviceIdStorage,
            featureFlagChecker,
            sessionUrlDecorator,
            segmentUrlDecorator
        )

        // This assignment is what makes the lateinit subtitlesManager safe to read.
        subtitlesManager = SubtitlesController(
            SubtitlesStatePref(context),
            SubtitlesStateMemory()
        )

        mediaManager = MediaManager()

        PlayerSDK.registerPlugin(DefaultPlugin())
        PlayerSDK.registerPlugin(ThumbnailPlugin(false))
        // Each DRM component is cast to PlayerPlugin. A component that is not one throws
        // ClassCastException, which leaves earlier plugins registered and the SDK settings and
        // license step below unrun.
        for (p in components.ComponentRegistry.getDrmComponents()) {
            PlayerSDK.registerPlugin(p as com.branovex.android.PlayerPlugin)
        }

        PlayerSDK.enableNetworkChecks = true
        PlayerSDK.maxConcurrentDownloads = 30
        PlayerSDK.drmProvider = SharedPreferencesKeyStore(context)

        // License initialization comes after all plugins and SDK settings above are in place.
        PlayerSDK.initWithLicenseString(context, licenseKey)

    }

    private fun setupImageLoader(context: Context) {
        // Uses the application context so the global loader does not keep an Activity passed in as
        // context.
        val app = context.applicationContext
        val builder = ImageLoader.Builder(app)
        val componentsBuilder = coil.ComponentRegistry.Builder()
        componentsBuilder.add(SvgDecoder.Factory())

        val imageLoader = builder
            .components(componentsBuilder.build())
            .build()

        // Replaces Coil's process-wide loader, so every later Coil request can decode SVG images.
        coil.Coil.setImageLoader(imageLoader)
    }

    private fun loadSession(context: Context) {
        // The blocking Google Play services lookup runs on the IO scheduler and its result is
        // delivered on the main thread. Any error becomes the fallback value, so the subscriber
        // only ever sees success.
        val security = io.reactivex.rxjava3.core.Single.fromCallable { fetchSession(context) }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .onErrorReturn { fallbackSession(it) }

        subscribeSingle(security, { storeSession(it) })
    }

    private fun fetchSession(context: Context): com.google.android.gms.ads.identifier.AdvertisingIdClient.Info {
        return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context)
    }

    private fun fallbackSession(error: Throwable): com.google.android.gms.ads.identifier.AdvertisingIdClient.Info {
        return com.google.android.gms.ads.identifier.AdvertisingIdClient.Info("", false)
    }

    private fun storeSession(session: com.google.android.gms.ads.identifier.AdvertisingIdClient.Info) {
        userState = session
    }

    /**
     * Forwards the service to CredentialsRepositoryFactory, which initialize uses to create the
     * credentials repository.
     */
    @JvmStatic
    fun registerMetadataService(service: PlaybackPresenterBase) {
        auth2.CredentialsRepositoryFactory.setService(service)
    }

    /**
     * Forwards the service to FeatureFlagCheckerFactory, which initialize uses to create the
     * feature-flag checker.
     */
    @JvmStatic
    fun registerPlaybackService(service: FeatureToggles) {
        app.features2.FeatureFlagCheckerFactory.setService(service)
    }

    @JvmStatic
    fun registerPlugin(plugin: components.ComponentFactory) {
        components.ComponentRegistry.registerPlugin(plugin)
    }

    /**
     * Forwards the service to ProfileTokenRegistry, which initialize uses to create the token
     * provider handed to ApiClients.
     */
    @JvmStatic
    fun registerDrmService(service: ProfileTokenService) {
        profile.token.ProfileTokenRegistry.setService(service)
    }
}
