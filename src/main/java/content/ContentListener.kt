package content

import app.stream.AdInfo
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.meta.Meta

/**
 * Session and content events of the player. Every method has an empty default, so implementers
 * override only the events they need.
 */
interface ContentListener {
    fun onSessionStarted(info: Meta) {}
    fun onSessionFinished() {}
    fun onContentChanged(info: Meta) {}
    fun onContentMetaUpdated(info: Meta) {}
    fun onEpgInfoLoaded(epgInfo: Epg) {}
    fun onVideoLoaded(video: AdInfo) {}
    fun onAdLoaded(ad: AdInfo) {}
}
