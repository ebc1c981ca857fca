/*
 * Holds everything a player needs to start one stream: the manifest url and format, the DRM
 * licence, duration, capabilities, the concurrency heartbeat, tracking data, subtitle tracks and a
 * thumbnail. Each nested type offers an EMPTY value built from blank strings, zeros, empty lists
 * and the no-DRM setting, and the top-level EMPTY is assembled from those, so a missing part can
 * be filled in without nulls.
 */
package app.playback

import dk.tv2.player.core.apollo.data.Tracking
import dk.tv2.player.mobile.type.Drm

/**
 * All fields are vals, so a changed media is made with copy() rather than by changing this one.
 */
data class PlaybackMedia(
    val url: String,
    val drmLicense: DrmLicense,
    val format: String,
    val duration: Double,
    val capabilities: List<Capability>,
    val concurrency: Concurrency,
    val tracking: Tracking,
    val subtitles: List<Subtitle>,
    val thumbnailUrl: String,
) {
    /**
     * Data-class equality means any PlaybackMedia built from the same blank values equals EMPTY, so
     * comparing against EMPTY cannot tell them apart.
     */
    companion object {
        val EMPTY = PlaybackMedia(
            "",
            DrmLicense.EMPTY,
            "",
            0.0,
            emptyList(),
            Concurrency.EMPTY,
            Tracking.empty,
            emptyList(),
            ""
        )
    }

    // String form is labelled "Media", not the class name
    override fun toString(): String =
        "Media(url=$url, drmLicense=$drmLicense, format=$format, duration=$duration, capabilities=$capabilities, " +
            "concurrency=$concurrency, tracking=$tracking, subtitles=$subtitles, thumbnailUrl=$thumbnailUrl)"

    /**
     * Describes the repeated concurrency call: how often to send it (updateInterval, whose unit is
     * not set here), where to send it, and with which body.
     */
    data class Concurrency(
        val updateInterval: Int,
        val url: String,
        val body: ConcurrencyBody,
    ) {
        companion object {
            val EMPTY = Concurrency(
                0,
                "",
                ConcurrencyBody.EMPTY
            )
        }

        data class ConcurrencyBody(
            val guid: String,
            val progress: Int,
            val token: String,
        ) {
            companion object {
                val EMPTY = ConcurrencyBody(
                    "",
                    0,
                    ""
                )
            }
        }
    }

    data class Capability(
        val type: String,
        val values: List<String>,
    ) {
        companion object {
            val EMPTY = Capability(
                "",
                emptyList()
            )
        }
    }

    /**
     * One subtitle track; EMPTY sets both flags false, so a blank track is neither captions nor
     * the default.
     */
    data class Subtitle(
        val languageCode: String,
        val url: String,
        val closedCaptions: Boolean,
        val useAsDefault: Boolean
    ) {
        companion object {
            val EMPTY = Subtitle(
                "",
                "",
                false,
                false
            )
        }
    }

    /**
     * The licence request: url and token together with the DRM scheme; EMPTY pairs blank strings
     * with Drm.NONE.
     */
    data class DrmLicense(
        val url: String,
        val drm: Drm,
        val token: String,
    ) {
        companion object {
            val EMPTY = DrmLicense(
                "",
                Drm.NONE,
                ""
            )
        }
    }
}
