package dk.tv2.player.core.stream.video

import app.playback.PlaybackMedia.Concurrency
import dk.tv2.player.core.stream.StreamType
import app.stream.AdInfo

/**
 * Only a stream whose type is Velnodex is accepted by the Velnodex controller; the other defaults
 * stay empty or zero.
 */
data class VideoStream(
    override val url: String,
    val requestAudioFocus: Boolean = true,
    val drmToken: String = "",
    val licenseUrl: String = "",
    val positionMs: Long = 0L,
    val type: StreamType = StreamType.Unknown,
    val thumbnailsUrl: String = "",
    val concurrency: Concurrency = Concurrency.EMPTY,
    val subtitles: List<Any> = emptyList(),
    val capabilities: MediaCapabilities = MediaCapabilities.EMPTY,
    val abrMethod: Int = 4
) : AdInfo
