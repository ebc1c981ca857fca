/*
 * Turns ad and media playback models into player stream requests. Each PlaybackMedia becomes a
 * VideoStream through toStreamItem, which picks the stream type from its capabilities and folds
 * them into one MediaCapabilities.
 */
package apollo.mapping

import ads.AdStreamRequest
import app.playback.MediaAd
import app.playback.PlaybackMedia
import dk.tv2.player.core.stream.StreamType
import dk.tv2.player.core.stream.ad.Vendor
import dk.tv2.player.core.stream.video.MediaCapabilities
import dk.tv2.player.core.stream.video.VideoStream
import media.ad.MediaAdStream

/**
 * True when any capability matches the Velnodex predicate. This decides the stream type in
 * toStreamItem.
 */
private fun PlaybackMedia.hasVelnodex(): Boolean {
    // with(MediaCapabilities) brings its predicate extensions into scope, and an empty capability
    // list gives false.
    return with(MediaCapabilities) { capabilities.any { it.isVelnodex() } }
}

/**
 * The outer stream has an empty url. The given position applies to these video streams, while the
 * nested ad request starts at 0.
 */
fun MediaAd.toPlaybackAsset(position: Long): MediaAdStream =
    MediaAdStream(
        url = "",
        requestAudioFocus = true,
        videoStreams = medias.map { it.toStreamItem(position) },
        ad = toLegacyAsset()
    )

/**
 * Vendor is found by comparing its id with every enum value, and no match gives Vendor.UNKNOWN.
 */
private fun MediaAd.toLegacyAsset(): AdStreamRequest =
    AdStreamRequest(
        url = url,
        requestAudioFocus = true,
        videoStreams = medias.map { it.toStreamItem(position = 0L) },
        ppid = ppid,
        segmentation = segmentation,
        vendor = Vendor.values().find { it.id == vendor } ?: Vendor.UNKNOWN
    )

/**
 * The DRM token is used as the content id. Without Velnodex the stream type is Unknown.
 */
fun PlaybackMedia.toStreamItem(position: Long): VideoStream {
    return VideoStream(
        url = url,
        requestAudioFocus = true,
        drmToken = drmLicense.token,
        licenseUrl = drmLicense.url,
        positionMs = position,
        type = if (hasVelnodex()) StreamType.Velnodex else StreamType.Unknown,
        thumbnailsUrl = thumbnailUrl,
        concurrency = concurrency,
        subtitles = subtitles,
        capabilities = capabilities.toMediaCapabilities()
    )
}

/**
 * Each field takes the key of the first capability in its category, so later ones are ignored, and
 * no match gives an empty string.
 */
private fun List<PlaybackMedia.Capability>.toMediaCapabilities(): MediaCapabilities = with(MediaCapabilities) {
    MediaCapabilities(
        audioCodec = firstOrNull { it.isAudioCodec() }?.toKey().orEmpty(),
        codec = firstOrNull { it.isCodec() }?.toKey().orEmpty(),
        drm = firstOrNull { it.isDrm() }?.toKey().orEmpty(),
        dynamicRange = firstOrNull { it.isDynamicRange() }?.toKey().orEmpty(),
        frameRate = firstOrNull { it.isFrameRate() }?.toKey().orEmpty(),
        resolution = firstOrNull { it.isResolution() }?.toKey().orEmpty(),
        maxBPS = firstOrNull { it.isMaxBPS() }?.toKey().orEmpty()
    )
}
