/*
 * Logs player lifecycle, playback, subtitle, seek, quality and ad events from the PlayerListener
 * callbacks to the Android debug log. Each callback builds a short message, mostly from its
 * argument's string form, and hands it to one of two private helpers. Both helpers write only when
 * the isEnabled check returns true. Fatal and non-fatal playback errors pass their Throwable
 * along, so the log also gets a stack trace.
 */
package player.log

import android.util.Log
import ads.AdInfo
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import app.sdk.PlayerSdk
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.AdTechnology
import player.listener.PlayerListener

/**
 * The default check reads PlayerSdk.playerConfig.isDebug on every log call rather than once, so a
 * change to that setting applies to later events. A caller can pass another lambda instead.
 */
class AdEventLogger(private val isEnabled: () -> Boolean = {
    PlayerSdk.playerConfig.isDebug
}) : PlayerListener {

    // Ad and video loads take app.stream.AdInfo, a different type from the imported ads.AdInfo
    // used by onAdStarted.
    override fun onAdLoaded(ad: app.stream.AdInfo) {
        logMessage("On Ad loaded: $ad")
    }

    override fun onVideoLoaded(video: app.stream.AdInfo) {
        logMessage("On Stream loaded: $video")
    }

    override fun onIdle() {
        logMessage("On Idle")
    }

    // Messages go out at debug level under the fixed tag TV2Player. When disabled, nothing is
    // written, but the caller has already built the message string.
    private fun logMessage(message: String) {
        if (isEnabled()) Log.d("TV2Player", message)
    }

    // Passing the Throwable to Log.d appends its stack trace.
    private fun logError(message: String, error: Throwable) {
        if (isEnabled()) Log.d("TV2Player", message, error)
    }

    override fun onBufferingStarted() {
        logMessage("Buffering started")
    }

    override fun onBufferingFinished() {
        logMessage("Buffering finished")
    }

    override fun onSessionStarted(info: Meta) {
        logMessage("Session started: $info")
    }

    override fun onSessionFinished() {
        logMessage("Session finished")
    }

    override fun onPlaying() {
        logMessage("State changed to: Play")
    }

    override fun onPausing() {
        logMessage("State changed to: Pause")
    }

    override fun onFinished() {
        logMessage("State changed to: Finished")
    }

    override fun onPlaybackPositionChanged(progress: Long) {
        logMessage("Position: $progress")
    }

    override fun onContentChanged(info: Meta) {
        logMessage("Content changed: $info")
    }

    override fun onPlaybackDurationChanged(duration: Long) {
        logMessage("Duration changed: $duration")
    }

    override fun onSubtitlesAvailable() {
        logMessage("Subtitles available")
    }

    override fun onSubtitlesNotAvailable() {
        logMessage("Subtitles not available")
    }

    override fun onSubtitlesEnabled() {
        logMessage("Subtitles enabled")
    }

    override fun onSubtitlesDisabled() {
        logMessage("Subtitles disabled")
    }

    override fun onAdStarted(adInfo: AdInfo) {
        logMessage("Ad started: $adInfo")
    }

    override fun onAdFinished() {
        logMessage("Ad finished")
    }

    override fun onAdSkipped() {
        logMessage("Ad skipped")
    }

    override fun onAdPositionChanged(progress: Long) {
        logMessage("Ad position: $progress")
    }

    // Only the error's message is logged, with no stack trace. A Throwable without a message
    // prints as "Ad error: null".
    override fun onAdError(error: Throwable) {
        logMessage("Ad error: ${error.message}")
    }

    override fun onAdStreamAudioQualityChanged(info: StreamAudioQuality) {
        logMessage("Stream Audio Quality changed: $info")
    }

    override fun onStreamQualityChanged(info: StreamQuality) {
        logMessage("Stream Quality changed: $info")
    }

    override fun onSeekStarted(startTime: Long) {
        logMessage("Seek started at: $startTime")
    }

    override fun onSeekFinished(endTime: Long) {
        logMessage("Seek finished at: $endTime")
    }

    override fun onFatalPlaybackError(error: Throwable) {
        logError("Fatal error", error)
    }

    override fun onNonFatalPlaybackError(error: Throwable) {
        logError("Non fatal error", error)
    }

    override fun onAdBreakFinished() {
        logMessage("Ad Break finished")
    }

    override fun onAdBreakStarted(technology: AdTechnology) {
        logMessage("Ad Break started: ${technology.value}")
    }
}
