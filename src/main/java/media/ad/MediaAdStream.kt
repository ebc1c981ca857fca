/*
 * Describes an ad stream by its URL, audio-focus flag, video streams and ad request, and defaults
 * to no streams and an empty ad request.
 */
package media.ad

import ads.AdStreamRequest
import app.stream.AdInfo
import dk.tv2.player.core.stream.video.VideoStream

data class MediaAdStream(
    override val url: String,
    val requestAudioFocus: Boolean,
    val videoStreams: List<VideoStream> = emptyList(),
    val ad: AdStreamRequest = AdStreamRequest.Companion.EMPTY
) : AdInfo {
    companion object {
        fun empty(): MediaAdStream {
            // The empty stream has a blank URL but still requests audio focus.
            return MediaAdStream(url = "", requestAudioFocus = true)
        }
    }
}
