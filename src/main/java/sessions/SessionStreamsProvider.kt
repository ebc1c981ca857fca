package sessions

import ads.AdRequest2
import dk.tv2.player.core.stream.video.VideoStream

/**
 * Holds a session's video streams and its ad request for SessionManager. getNextStream hands out the
 * next stream not yet played; getFallbackStream shows the one after it, which advanceStreams then
 * marks as played. The ad request is passed with each stream.
 */
class SessionStreamsProvider {
    private var streams: List<VideoStream> = emptyList()
    private var cursor = 0
    private var ad: AdRequest2 = AdRequest2.EMPTY

    fun setStreams(streams: List<VideoStream>) {
        this.streams = streams
        cursor = 0
    }

    fun setAd(ad: AdRequest2) {
        this.ad = ad
    }

    fun getPlayerStreams(): AdRequest2 = ad

    fun getNextStream(): VideoStream? = streams.getOrNull(cursor)?.also { cursor++ }

    fun getFallbackStream(): VideoStream? = streams.getOrNull(cursor)

    fun advanceStreams() {
        cursor++
    }
}
