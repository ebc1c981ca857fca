package apollo.mapping

import app.data.adapter.MediaFragment
import app.playback.Media2
import dk.tv2.player.core.apollo.data.Tracking
import dk.tv2.player.mobile.type.Drm

/**
 * Builds one Media2 per stream. A null stream list gives an empty list, and a null stream entry
 * still gives a Media2 with empty strings and empty sub-objects. Duration, subtitles, concurrency
 * and thumbnail come from the fragment, so every item shares them.
 */
fun MediaFragment.toContentList(): List<Media2> =
    streams?.map {
        Media2(
            url = it?.url.orEmpty(),
            drmLicense = it?.drmLicense?.mapProtection() ?: Media2.DrmLicense.EMPTY,
            format = it?.format?.rawValue.orEmpty(),
            duration = duration?.toDouble() ?: 0.0,
            capabilities = it?.capabilities?.map { capability -> capability?.mapCapability() ?: Media2.Capability.EMPTY } ?: listOf(),
            tracking = Tracking.empty,
            subtitles = subtitles?.map { sub -> sub?.mapRights() ?: Media2.Subtitle.EMPTY } ?: listOf(),
            concurrency = concurrency?.mapStream() ?: Media2.Concurrency.EMPTY,
            thumbnailUrl = trickmode?.webVideoTextTracksFormatUrl ?: ""
        )
    } ?: listOf()

/**
 * A missing DRM type falls back to Drm.NONE, and a missing url or token becomes an empty string.
 */
private fun MediaFragment.DrmLicense.mapProtection() : Media2.DrmLicense {
    return Media2.DrmLicense(
        url = url.orEmpty(),
        drm = drm ?: Drm.NONE,
        token = token.orEmpty()
    )
}

/**
 * A missing update interval becomes 0, and a missing body becomes ConcurrencyBody.EMPTY.
 */
private fun MediaFragment.Concurrency.mapStream(): Media2.Concurrency {
    return Media2.Concurrency(
        updateInterval = updateInterval ?: 0,
        url = url.orEmpty(),
        body = body?.mapSource() ?: Media2.Concurrency.ConcurrencyBody.EMPTY
    )
}

private fun MediaFragment.Body.mapSource(): Media2.Concurrency.ConcurrencyBody {
    return Media2.Concurrency.ConcurrencyBody(
        guid = guid.orEmpty(),
        progress = progress ?: 0,
        token = token.orEmpty()
    )
}

private fun MediaFragment.Capability.mapCapability(): Media2.Capability {
    return Media2.Capability(
        type = capabilityType?.rawValue.orEmpty(),
        values = values
    )
}

private fun MediaFragment.Subtitle.mapRights(): Media2.Subtitle {
    return Media2.Subtitle(
        languageCode = languageCode.orEmpty(),
        url = url.orEmpty(),
        closedCaptions = closedCaptions ?: false,
        useAsDefault = useAsDefault ?: false
    )
}
