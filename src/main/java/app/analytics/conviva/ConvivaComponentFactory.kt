/*
 * Wires up Conviva analytics and returns two player listeners, one for playback and one for ads.
 * Each createComponents call fetches the region, runs the initializer and registers the lifecycle
 * observer before it builds the video analytics, and then the ad analytics from that video object.
 * The network, device and platform providers, the UserIdSource and the RegionProvider are created
 * once per call and shared by both trackers. The observer registered here is the same instance
 * that is passed to the ad tracker.
 */
package app.analytics.conviva

import android.content.Context
import auth2.UserCredentialsProvider
import app.device2.DeviceHeaderProvider
import app.device2.DeviceIdStorage
import app.device2.DevicePerformanceInfo
import app.features2.ConvivaFlag
import app.network.NetworkInfoProvider
import app.sdk.PlayerSdk
import com.conviva.sdk.ConvivaAnalytics
import components.ComponentFactory
import dk.tv2.player.conviva.ConvivaAdTracker
import dk.tv2.player.conviva.MetaDataHolder
import player.listener.PlayerListener

class ConvivaComponentFactory(
    private val convivaBackgroundObserver: AppLifecycleObserver = AppLifecycleObserver(),
    private val initializer: ConvivaInitializer = ConvivaInitializer()
) : ComponentFactory {

    override fun createComponents(
        context: Context,
        userCredentialsProvider: UserCredentialsProvider,
        deviceIdStorage: DeviceIdStorage
    ): List<PlayerListener> {
        val appContext = context.applicationContext
        val regionProvider = RegionProvider(userCredentialsProvider)
        val featureFlagProvider = ConvivaFlag()

        regionProvider.fetchRegion()
        // Region fetch and initializer run before ConvivaAnalytics.buildVideoAnalytics/buildAdAnalytics
        // below produce the analytics objects.
        initializer.init(appContext)
        // register() sets state to FOREGROUNDED after adding the observer, so a repeated
        // createComponents call resets any BACKGROUNDED state.
        convivaBackgroundObserver.register()

        val videoAnalytics = ConvivaAnalytics.buildVideoAnalytics(appContext)
        // Ad analytics is built from videoAnalytics, so it must be created after it.
        val adAnalytics = ConvivaAnalytics.buildAdAnalytics(appContext, videoAnalytics)

        // Both metadata holders share the same providers.
        val networkInfoProvider = NetworkInfoProvider(appContext)
        val platformId = PlayerSdk.playerConfig.platform.id
        val platform = PlayerSdk.playerConfig.platform
        val deviceHeaderProvider = DeviceHeaderProvider(platform)
        val devicePerformanceInfo = DevicePerformanceInfo()

        val userIdSource = UserIdSource(userCredentialsProvider)

        // Each tracker gets its own MetaDataHolder, but both holders are built from the same
        // provider instances.
        val playbackTracker = ConvivaPlaybackTracker(
            videoAnalytics = videoAnalytics,
            metaDataHolder = MetaDataHolder(
                networkInfoProvider,
                platformId,
                deviceHeaderProvider,
                devicePerformanceInfo
            ),
            idManager = userIdSource,
            regionProvider = regionProvider,
            featureFlagProvider = featureFlagProvider
        )

        val adListener = ConvivaAdTracker(
            adAnalytics = adAnalytics,
            metaDataHolder = MetaDataHolder(
                networkInfoProvider,
                platformId,
                deviceHeaderProvider,
                devicePerformanceInfo
            ),
            idManager = userIdSource,
            regionProvider = regionProvider,
            backgroundObserver = convivaBackgroundObserver
        )

        // The playback tracker comes first in the returned list, then the ad tracker.
        return listOf(playbackTracker, adListener)
    }
}
