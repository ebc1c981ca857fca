package sessions

import ads.AdStreamRequest
import dk.tv2.player.core.stream.video.VideoStream

/**
 * Holds a session's video streams and its ad request for SessionManager. getNextStream hands out the
 * next stream not yet played; getFallbackStream shows the one after it, which advanceStreams then
 * marks as played. The ad request is passed with each stream.
 */
class SessionStreamsProvider {
    private var streams: List<VideoStream> = emptyList()
    private var cursor = 0
    private var ad: AdStreamRequest = AdStreamRequest.EMPTY

    fun setStreams(streams: List<VideoStream>) {
        this.streams = streams
        cursor = 0
    }

    fun setAd(ad: AdStreamRequest) {
        this.ad = ad
    }

    fun getPlayerStreams(): AdStreamRequest = ad

    fun getNextStream(): VideoStream? = streams.getOrNull(cursor)?.also { cursor++ }

    fun getFallbackStream(): VideoStream? = streams.getOrNull(cursor)

    fun advanceStreams() {
        cursor++
    }
}
