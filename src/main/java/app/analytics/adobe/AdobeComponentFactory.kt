/*
 * Builds the analytics player listeners for one playback. A single PlaybackTracker, with a fresh
 * PlaybackInfo and the injected AdobeService, is shared by two listeners. One is the tracker
 * itself. The other is a LiveAdController, which gets an ApolloMetaLoader on the shared Apollo
 * client and the same tracker, both directly and wrapped in a HeartbeatMetaTracker. The context,
 * credentials and device-id arguments are not read here.
 */
package app.analytics.adobe

import android.content.Context
import app.device2.DeviceIdStorage
import app.network.ApiClients
import app.player.control.ApolloMetaLoader
import app.player.control.HeartbeatMetaTracker
import app.player.control.LiveAdController
import apollo.playback.PlaybackRepository
import auth2.UserCredentialsProvider
import components.ComponentFactory
import dk.tv2.play.adobe.AdobeService
import player.listener.PlayerListener

class AdobeComponentFactory(
    private val adobeService: AdobeService
) : ComponentFactory {

    override fun createComponents(
        context: Context,
        userCredentialsProvider: UserCredentialsProvider,
        deviceIdStorage: DeviceIdStorage
    ): List<PlayerListener> {
        // A new loader and repository are built on every call, so each call yields an independent
        // listener set.
        val apolloMetaLoader = ApolloMetaLoader(PlaybackRepository(ApiClients.apolloClient))
        // The nested list flattens to exactly two listeners, tracker first and controller second.
        return listOf(
            createPlaybackTracker().let { tracker ->
                listOf(
                    tracker,
                    createAdobeComponent(apolloMetaLoader, tracker)
                )
            }
        ).flatten()
    }

    private fun createPlaybackTracker(): PlaybackTracker =
        PlaybackTracker(
            playbackInfo = PlaybackInfo(),
            adobeService = adobeService
        )

    private fun createAdobeComponent(
        metaLoader: ApolloMetaLoader,
        playbackTracker: PlaybackTracker
    ) =
        LiveAdController(
            metaLoader,
            playbackTracker,
            HeartbeatMetaTracker(playbackTracker)
        )
}
