/*
 * Keeps a snapshot of player state, fed by PlayerListener callbacks, that callers read through
 * isLive, isVod, isAdPlaying and position. The live flag is first set from session metadata and
 * then switched by onLive and onVod. isVod is always its inverse. The adPlaying flag is raised by
 * several ad and playback callbacks and cleared by pause, stop, idle, finish, fatal error and a
 * new session, and the latest callback wins.
 */
package app.player.ads

import ads.AdInfo
import dk.tv2.player.core.meta.Meta
import player.listener.PlayerListener

class AdPlaybackListener : PlayerListener {
    private var live = false
    private var adPlaying = false
    private var playbackPosition = 0L

    val isLive get() = live
    val isVod get() = !live
    val isAdPlaying get() = adPlaying
    val position get() = playbackPosition

    override fun onAdBreakFinished() {
        adPlaying = true
    }

    override fun onAdError(error: Throwable) {
        adPlaying = true
    }

    override fun onAdStarted(adInfo: AdInfo) {
        adPlaying = true
    }

    override fun onFatalPlaybackError(error: Throwable) {
        adPlaying = false
    }

    override fun onFinished() {
        adPlaying = false
    }

    override fun onIdle() {
        adPlaying = false
    }

    override fun onLive() {
        live = true
    }

    override fun onPauseRequested() {
        adPlaying = false
    }

    override fun onPlaying() {
        adPlaying = true
    }

    override fun onPlaybackPositionChanged(position: Long) {
        playbackPosition = position
    }

    override fun onResumeRequested() {
        adPlaying = true
    }

    override fun onSessionStarted(info: Meta) {
        // A new session clears the flag and takes live from the metadata, which later onLive or
        // onVod calls may overwrite.
        adPlaying = false
        live = info.isLive
    }

    override fun onStopRequested() {
        adPlaying = false
    }

    override fun onVod() {
        live = false
    }
}
