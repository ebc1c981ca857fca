package app.player.bridge

import android.os.Bundle
import app.drm.DrmTodayConfigFactory
import com.branovex.android.player.AbrConfiguration
import com.branovex.android.player.PlayerConfig
import com.branovex.android.player.models.ThumbnailDataTrack
import analytics.AnalyticsManager
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.StreamType
import dk.tv2.player.core.stream.video.VideoStream
import u2.a_2
import java.util.concurrent.TimeUnit

class PlayerConfigFactory {
    /**
     * An empty URL yields an empty bundle, so no thumbnail track is attached.
     */
    private fun createThumbnailBundle(url: String): Bundle = when {
        url.isEmpty() -> Bundle()
        else -> {
            val track = ThumbnailDataTrack().apply {
                t(true)
                G(url)
            }
            Bundle().apply { putParcelable("com.branovex.thumbnail.data", track) }
        }
    }

    // Content type code passed to the player configuration
    private fun StreamType.toPlayerType() = when (this) {
        // Stream types other than DASH, HLS and MP4 map to -1.
        StreamType.DASH -> 0
        StreamType.HLS -> 1
        StreamType.MP4 -> 3
        else -> -1
    }

    fun createConfig(video: VideoStream, meta: Meta?): PlayerConfig {
        // The start position goes in microseconds, so a positionMs of 90000 becomes 90,000,000.
        val builder = PlayerConfig.b_2(video.url)
            .z0(createThumbnailBundle(video.thumbnailsUrl))
            .E0(TimeUnit.MILLISECONDS.toMicros(video.positionMs))
            .x0(DrmTodayConfigFactory.createConfig(video))
            .a(
                AbrConfiguration.b_2()
                    .b(video.abrMethod)
                    .a()
            )
            .F0(true)
            .v0(video.type.toPlayerType())

        // The analytics manager sees the fully set builder before B0() builds it.
        return AnalyticsManager.getInstance().configureBuilder(builder, meta).apply {
            // q0(a_2.n) is applied only when the stream does not request audio focus.
            if (!video.requestAudioFocus) q0(a_2.n)
        }.B0()
    }
}
