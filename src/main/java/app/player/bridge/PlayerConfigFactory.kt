/*
 * Builds the player configuration for a video stream: URL, sideloaded thumbnails, start position,
 * DRM, ABR method, autoplay and content type. The analytics manager then adjusts the builder
 * before it is built.
 */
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
import defaults.Defaults
import java.util.concurrent.TimeUnit

class PlayerConfigFactory {
    /**
     * An empty URL yields an empty bundle, so no thumbnail track is configured; otherwise a
     * sideloaded thumbnail track pointing at the URL is stored in it.
     */
    private fun createThumbnailBundle(url: String): Bundle = when {
        url.isEmpty() -> Bundle()
        else -> {
            val track = ThumbnailDataTrack().apply {
                setSideloaded(true)
                setManifestUrl(url)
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
        // The start position goes from milliseconds to microseconds, so 1500 ms becomes 1,500,000.
        // The DRM configuration is null for streams without a token.
        val builder = PlayerConfig.PlayerConfigBuilder(video.url)
            .fromBundle(createThumbnailBundle(video.thumbnailsUrl))
            .positionToPlay(TimeUnit.MILLISECONDS.toMicros(video.positionMs))
            .drmConfiguration(DrmTodayConfigFactory.createConfig(video))
            .abrConfiguration(
                AbrConfiguration.AbrConfigurationBuilder()
                    .setMethod(video.abrMethod)
                    .build()
            )
            .startPlaying(true)
            .contentType(video.type.toPlayerType())

        // The analytics manager sees the fully set builder before build() builds it.
        return AnalyticsManager.getInstance().configureBuilder(builder, meta).apply {
            // The default attributes (no audio focus handling) are applied only when the stream does not request audio focus.
            if (!video.requestAudioFocus) audioAttributes(Defaults.DEFAULT_AUDIO_ATTRIBUTES)
        }.build()
    }
}
