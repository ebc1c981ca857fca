/*
 * Implements PlaybackDataSource by passing each call's options unchanged to ApolloClient. The only
 * extra input is the device id held at construction, and only the playback info requests receive
 * it.
 */
package dk.tv2.player.ovp.playback

import dk.tv2.player.core.apollo.data.playback.AdInfo
import dk.tv2.player.core.apollo.data.playback.EntityPlaybackMeta
import dk.tv2.player.core.apollo.data.playback.PlaybackInfo
import dk.tv2.player.core.apollo.data.playback.PlaybackOptions
import dk.tv2.player.core.apollo.data.playback.PlaybackProgress
import dk.tv2.player.core.network.ApolloClient
import io.reactivex.Observable

/**
 * deviceId is fixed for each instance, so every playback info request made through one instance
 * sends the same device id.
 */
class DefaultPlaybackDataSource(
    private val apolloClient: ApolloClient,
    private val deviceId: String
) : PlaybackDataSource {

    /**
     * Returns the client's Observable as it is, so error handling and subscription timing come
     * from ApolloClient.
     */
    override fun getEntityPlaybackMeta(options: PlaybackOptions): Observable<EntityPlaybackMeta> {
        return apolloClient.getEntityPlaybackMeta(options)
    }

    override fun getPlaybackAd(options: PlaybackOptions): Observable<AdInfo> {
        return apolloClient.getPlaybackAd(options)
    }

    override fun getPlaybackAdFree(options: PlaybackOptions): Observable<AdInfo> {
        return apolloClient.getPlaybackAd(options)
    }

    override fun getPlaybackInfo(options: PlaybackOptions): Observable<PlaybackInfo> {
        return apolloClient.getPlaybackInfo(options, deviceId)
    }

    override fun getPlaybackInfoFree(options: PlaybackOptions): Observable<PlaybackInfo> {
        return apolloClient.getPlaybackInfo(options, deviceId)
    }

    override fun getPlaybackProgress(options: PlaybackOptions): Observable<PlaybackProgress> {
        return apolloClient.getPlaybackProgress(options)
    }
}
