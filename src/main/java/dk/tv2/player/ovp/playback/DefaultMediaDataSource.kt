/*
 * Serves playback data by forwarding each query to the playback repository. Metadata requests pass
 * the options alone. Stream requests also pass the device id, model, codecs, resolutions, dynamic
 * ranges and DRM types, all read from the providers on every call. The primary stream fetch
 * returns a list of media, and the fallback fetch returns one ad-bearing result.
 */
package dk.tv2.player.ovp.playback

import app.capabilities.CapabilityProvider
import app.device2.DeviceIdentity
import app.playback.EntityPlaybackMeta
import app.playback.PlaybackMedia
import app.playback.MediaAd
import app.playback.PlaybackQueryOptions
import apollo.playback.PlaybackRepository
import io.reactivex.rxjava3.core.Single

class DefaultMediaDataSource(
    private val apolloClient: PlaybackRepository,
    private val deviceIdProvider: DeviceIdentity,
    private val playbackCapabilities: CapabilityProvider,
) : MediaDataSource {
    override fun getEntityPlaybackMeta(options: PlaybackQueryOptions): Single<EntityPlaybackMeta> {
        return apolloClient.fetchPlaybackDetails(options)
    }

    /**
     * The device and capability getters are evaluated when the method is called, so a change in
     * the providers shows up on the next request.
     */
    override fun getMedia(options: PlaybackQueryOptions): Single<List<PlaybackMedia>> =
        apolloClient.fetchStreamsPrimary(options,
            deviceIdProvider.getDeviceId(),
            deviceIdProvider.getModel(),
            playbackCapabilities.getCodecs(),
            playbackCapabilities.getResolutions(),
            playbackCapabilities.getDynamicRanges(),
            playbackCapabilities.getDrmTypes())

    override fun getMediaAd(options: PlaybackQueryOptions): Single<MediaAd> =
        apolloClient.fetchStreamsFallback(options,
            deviceIdProvider.getDeviceId(),
            deviceIdProvider.getModel(),
            playbackCapabilities.getCodecs(),
            playbackCapabilities.getResolutions(),
            playbackCapabilities.getDynamicRanges(),
            playbackCapabilities.getDrmTypes())

    /**
     * Sends the same fallback request with the same arguments as getMediaAd, so both return the
     * same result for equal options.
     */
    override fun getMediaAdFree(options: PlaybackQueryOptions): Single<MediaAd> =
        apolloClient.fetchStreamsFallback(
            options,
            deviceIdProvider.getDeviceId(),
            deviceIdProvider.getModel(),
            playbackCapabilities.getCodecs(),
            playbackCapabilities.getResolutions(),
            playbackCapabilities.getDynamicRanges(),
            playbackCapabilities.getDrmTypes())

    /**
     * The free variant reuses getMedia, so it sends the same primary request with the same device
     * and capability arguments.
     */
    override fun getMediaFree(options: PlaybackQueryOptions): Single<List<PlaybackMedia>> =
        getMedia(options)
}
