package apollo.mapping

import app.data.adapter.MediaFragment
import app.playback.PlaybackMedia
import dk.tv2.player.core.apollo.data.Tracking
import dk.tv2.player.mobile.type.Drm

/**
 * Builds one PlaybackMedia per stream. A null stream list gives an empty list, and a null stream entry
 * still gives a PlaybackMedia with empty strings and empty sub-objects. Duration, subtitles, concurrency
 * and thumbnail come from the fragment, so every item shares them.
 */
fun MediaFragment.toContentList(): List<PlaybackMedia> =
    streams?.map {
        PlaybackMedia(
            url = it?.url.orEmpty(),
            drmLicense = it?.drmLicense?.mapProtection() ?: PlaybackMedia.DrmLicense.EMPTY,
            format = it?.format?.rawValue.orEmpty(),
            duration = duration?.toDouble() ?: 0.0,
            capabilities = it?.capabilities?.map { capability -> capability?.mapCapability() ?: PlaybackMedia.Capability.EMPTY } ?: listOf(),
            tracking = Tracking.empty,
            subtitles = subtitles?.map { sub -> sub?.mapRights() ?: PlaybackMedia.Subtitle.EMPTY } ?: listOf(),
            concurrency = concurrency?.mapStream() ?: PlaybackMedia.Concurrency.EMPTY,
            thumbnailUrl = trickmode?.webVideoTextTracksFormatUrl ?: ""
        )
    } ?: listOf()

/**
 * A missing DRM type falls back to Drm.NONE, and a missing url or token becomes an empty string.
 */
private fun MediaFragment.DrmLicense.mapProtection() : PlaybackMedia.DrmLicense {
    return PlaybackMedia.DrmLicense(
        url = url.orEmpty(),
        drm = drm ?: Drm.NONE,
        token = token.orEmpty()
    )
}

/**
 * A missing update interval becomes 0, and a missing body becomes ConcurrencyBody.EMPTY.
 */
private fun MediaFragment.Concurrency.mapStream(): PlaybackMedia.Concurrency {
    return PlaybackMedia.Concurrency(
        updateInterval = updateInterval ?: 0,
        url = url.orEmpty(),
        body = body?.mapSource() ?: PlaybackMedia.Concurrency.ConcurrencyBody.EMPTY
    )
}

private fun MediaFragment.Body.mapSource(): PlaybackMedia.Concurrency.ConcurrencyBody {
    return PlaybackMedia.Concurrency.ConcurrencyBody(
        guid = guid.orEmpty(),
        progress = progress ?: 0,
        token = token.orEmpty()
    )
}

private fun MediaFragment.Capability.mapCapability(): PlaybackMedia.Capability {
    return PlaybackMedia.Capability(
        type = capabilityType?.rawValue.orEmpty(),
        values = values
    )
}

private fun MediaFragment.Subtitle.mapRights(): PlaybackMedia.Subtitle {
    return PlaybackMedia.Subtitle(
        languageCode = languageCode.orEmpty(),
        url = url.orEmpty(),
        closedCaptions = closedCaptions ?: false,
        useAsDefault = useAsDefault ?: false
    )
}
