/*
 * Sets up the player once per process. initialize fills the context holder, starts an
 * advertisement lookup, installs the Coil image loader, and builds the network and content-loader
 * components from the services it reads out of the registries. It then creates subtitle handling
 * and, last, starts PlayerSDK with the licence key. initialize reads each registry only once, so
 * the register functions must run before it for those services to reach the components.
 * subtitlesManager and advertisementInfo are readable everywhere but are only set inside this
 * object.
 */
package dk.tv2.player.core

import android.content.Context
import coil.Coil
import coil.ImageLoader
import coil.decode.SvgDecoder
import com.branovex.android.PlayerSDK
import com.branovex.android.drm.h_2
import com.branovex.sdk.subtitles.e_2
import config.PlayerConfig
import dk.tv2.player.core.stream.useragent.UserAgentProvider
import dk.tv2.player.core.utils.network.NetworkComponents
import dk.tv2.player.core.utils.rx.subscribeSingle
import analytics.AnalyticsService
import analytics.AnalyticsServiceRegistry
import subtitles.SubtitleLoader
import subtitles.SubtitleParser
import subtitles.SubtitlesManager
import m5.o_2
import network.NetworkService
import network.NetworkServiceRegistry
import livesegment.DefaultLiveSegmentState
import livesegment.LiveSegmentEvents
import streaming.EventSink
import streaming.LiveSegmentClock
import streaming.StreamService
import streaming.StreamServiceRegistry
import storage.LiveSegmentState
import appcontext.ContextHolder
import appcontext.ContextHolderImpl
import tracking.LiveSegmentAdTracker
import plugins.DefaultContentLoaders
import plugins.Plugin

object Tv2Player {
    /**
     * lateinit, so reading it before initialize has run throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var subtitlesManager: SubtitlesManager
        private set
    private lateinit var subtitlesController: LiveSegmentAdTracker
    @JvmStatic
    var playerConfig = PlayerConfig()
    /**
     * Starts as the value built by a_3 and is assigned only in the subscribeSingle callback of
     * initAdvertisementClient, so readers see this default until that callback runs.
     */
    @JvmStatic
    var advertisementInfo = u7.a_2.a_3("", false)
        private set
    private val contextHolderImpl:ContextHolderImpl = ContextHolderImpl()
    @JvmStatic
    val contextHolder: ContextHolder
        get() = contextHolderImpl

    @JvmStatic
    fun initialize(
        context: Context,
        licenseKey: String,
        deviceIdStorage: LiveSegmentState,
        graphQlBaseUrl: String
    ) {
        // The context holder is filled first; the ad lookup, image loader and registry-backed
        // components all come after it.
        contextHolderImpl.initialize(context)

        initAdvertisementClient(context)
        initImageLoader(context)

        // Each registry is read once here, so a service registered after initialize is not handed
        // to NetworkComponents or DefaultContentLoaders.
        val streamItemService =  StreamServiceRegistry.getService()
        val useCaseFactory = DefaultLiveSegmentState(LiveSegmentClock())
        val feedbackSink = LiveSegmentEvents(EventSink())
        val getUserProfileToken = AnalyticsServiceRegistry.getService()
        UserAgentProvider.getInstance(context).getUserAgent()
        val networkService = NetworkServiceRegistry.getService()

        // NetworkComponents and DefaultContentLoaders receive the same networkService instance.
        NetworkComponents.initialize(networkService, graphQlBaseUrl ,  getUserProfileToken)


        DefaultContentLoaders.initialize(
            context,
            networkService,
            deviceIdStorage,
            streamItemService,
            useCaseFactory,
            feedbackSink
        )

        subtitlesManager= SubtitlesManager(SubtitleLoader(context), SubtitleParser())

        subtitlesController = LiveSegmentAdTracker()

        // The two fixed objects and then every plugin from DefaultContentLoaders.getPlugins are
        // passed to PlayerSDK.s before PlayerSDK.n is called with the licence key.
        PlayerSDK.s(e_2())
        PlayerSDK.s(o_2(false))

        DefaultContentLoaders.getPlugins().forEach {
            PlayerSDK.s(it)
        }
        PlayerSDK.c0 = true
        PlayerSDK.o = 30
        PlayerSDK.I = h_2(context)
        PlayerSDK.n(
            context,
            licenseKey
        )
    }

    /**
     * The lambda passed to B builds the same value as the initial advertisementInfo, so the
     * property can only end up holding that default or the result of the first lambda.
     */
    private fun initAdvertisementClient(context: Context) {
        fh.n_2.u { u7.a_2.a(context) }
            .H(ph.a_2.b())
            .z(eh.b_2.e())
            .B { u7.a_2.a_3("", false) }
            .subscribeSingle({ advertisementInfo = it })
    }

    private fun initImageLoader(context: Context) {
        // Coil keeps one loader for the whole process, so it is built from the application context
        // rather than the caller's context, which may be short-lived.
        val appContext = context.applicationContext

        Coil.setImageLoader(
            ImageLoader.Builder(appContext)
                .components {
                    // Adds SVG decoding to the shared loader, so SVG images can load through Coil
                    // anywhere in the app.
                    add(SvgDecoder.Factory())
                }
                .build()
        )
    }


    /**
     * Only effective if called before initialize, which fetches the analytics service with
     * getService.
     */
    @JvmStatic
    @Suppress("unused")
    fun registerAnalyticsService(service: AnalyticsService) {
        AnalyticsServiceRegistry.register(service)
    }

    @JvmStatic
    @Suppress("unused")
    fun registerNetworkService(service: NetworkService) {
       NetworkServiceRegistry.register(service)
    }
    @JvmStatic
    @Suppress("unused")
    fun registerStreamService(service: StreamService){
        StreamServiceRegistry.register(service)
    }
    @JvmStatic
    @Suppress("unused")
    fun registerPlugin(plugin: Plugin){
        DefaultContentLoaders.registerPlugin(plugin)
    }
}
