package apollo.mapping

import ads.AdRequest2
import app.playback.MediaAd
import app.playback.Media2
import dk.tv2.player.core.stream.StreamType
import dk.tv2.player.core.stream.ad.Vendor
import dk.tv2.player.core.stream.video.MediaCapabilities
import dk.tv2.player.core.stream.video.VideoStream
import media.ad.MediaAdStream

/**
 * True when any capability matches the Velnodex predicate. This decides the stream type in
 * toStreamItem.
 */
private fun Media2.hasVelnodex(): Boolean {
    return capabilities.any(MediaCapabilities.Companion::isVelnodex)
}

/**
 * Every media item starts at the given position, while the legacy request built alongside always
 * uses position 0.
 */
fun MediaAd.toPlaybackAsset(position: Long): MediaAdStream =
    MediaAdStream(
        id = "",
        multiViewEnabled = true,
        items = medias.map { it.toStreamItem(position) },
        request = toLegacyAsset()
    )

/**
 * A vendor id that matches no Vendor falls back to Vendor.UNKNOWN.
 */
private fun MediaAd.toLegacyAsset(): AdRequest2 =
    AdRequest2(
        url = url,
        multiViewEnabled = true,
        mediaList = medias.map { it.toStreamItem(position = 0L) },
        ppid = ppid,
        segmentationType = segmentation,
        vendor = Vendor.values().find { it.id == vendor } ?: Vendor.UNKNOWN
    )

/**
 * The DRM token is used as the content id. Without Velnodex the stream type is Unknown.
 */
fun Media2.toStreamItem(position: Long): VideoStream {
    return VideoStream(
        videoId = url,
        multiViewEnabled = true,
        contentId = drmLicense.token,
        drmLicenseUrl = drmLicense.url,
        startPosition = position,
        streamType = if (hasVelnodex()) StreamType.Velnodex else StreamType.Unknown,
        thumbnailsUrl = thumbnailUrl,
        concurrency = concurrency,
        subtitles = subtitles,
        mediaCapabilities = capabilities.toMediaCapabilities()
    )
}

/**
 * Each field takes the first matching capability, so later duplicates are ignored, and no match
 * gives an empty string.
 */
private fun List<Media2.Capability>.toMediaCapabilities(): MediaCapabilities =
    MediaCapabilities(
        audioCodec = this.firstOrNull { MediaCapabilities.isAudioCodec(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        codec = this.firstOrNull { MediaCapabilities.isCodec(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        drm = this.firstOrNull { MediaCapabilities.isDrm(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        dynamicRange = this.firstOrNull { MediaCapabilities.isDynamicRange(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        // Looked up with the same predicate as dynamicRange.
        frameRate = this.firstOrNull { MediaCapabilities.isDynamicRange(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        resolution = this.firstOrNull { MediaCapabilities.isResolution(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        format = this.firstOrNull { MediaCapabilities.isFormat(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        maxBps = this.firstOrNull { MediaCapabilities.isMaxBps(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        profile = this.firstOrNull { MediaCapabilities.isProfile(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty(),
        level = this.firstOrNull { MediaCapabilities.isLevel(it) }?.let(MediaCapabilities.Companion::valueOf).orEmpty()
    )
