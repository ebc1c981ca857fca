/*
 * Immutable data for a playable media item, grouping streams, subtitles, duration, trickmode and
 * concurrency in nested classes with no behaviour, so no call order matters.
 */
package app.data.adapter

import dk.tv2.player.mobile.type.AdVendor
import dk.tv2.player.mobile.type.CapabilityType
import dk.tv2.player.mobile.type.Drm
import dk.tv2.player.mobile.type.Format

/**
 * Both lists are non-null but may hold null entries, and duration, trickmode and concurrency may
 * be absent, so readers must check each level.
 */
data class MediaFragment(
    val streams: List<Stream?>,
    val subtitles: List<Subtitle?>,
    val duration: Int?,
    val trickmode: Trickmode?,
    val concurrency: Concurrency?
) {
    data class Stream(
        val url: String?,
        val format: Format?,
        val capabilities: List<Capability?>,
        val drmLicense: DrmLicense?,
        val ad: Ad?
    )

    data class Trickmode(
        val webVideoTextTracksFormatUrl: String?
    )

    /**
     * Unlike its sibling classes, every field here is non-null, so a license exists only when url,
     * drm and token are all present.
     */
    data class DrmLicense(
        val url: String,
        val drm: Drm,
        val token: String
    )

    data class Subtitle(
        val url: String?,
        val closedCaptions: Boolean?,
        val languageCode: String?,
        val useAsDefault: Boolean?
    )

    data class Concurrency(
        val url: String?,
        val body: Body?,
        val updateInterval: Int?
    )

    /**
     * Since values is non-null, a capability without values holds an empty list rather than null.
     */
    data class Capability(
        val capabilityType: CapabilityType?,
        val values: List<String>
    )

    data class Ad(
        val ppid: String?,
        val url: String?,
        val vendor: AdVendor?
    )

    data class Body(
        val guid: String?,
        val token: String?,
        val progress: Int?,
        val userAction: String?
    )
}
