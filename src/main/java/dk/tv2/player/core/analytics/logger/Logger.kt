/*
 * Turns each player event callback into one debug log line under the TV2Player tag, with the
 * event's values written into a fixed message. Every callback goes through log or logWithError.
 * Both check the isEnabled lambda at call time, so output follows the current setting without
 * building a new listener. Fatal and non-fatal playback errors also pass the throwable, so Android
 * prints its stack trace after the message.
 */
package dk.tv2.player.core.analytics.logger

import android.util.Log
import dk.tv2.player.core.Tv2Player
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.ad.AdInfo
import dk.tv2.player.core.stream.ad.AdTechnology
import events.PlayerEventListener
import media.Media
import quality.AudioQuality
import quality.StreamQuality

/**
 * The default lambda reads Tv2Player.playerConfig on each call, not once at construction; a caller
 * can pass its own lambda to switch logging independently of the config.
 */
class Logger(private val isEnabled: () -> Boolean = { Tv2Player.playerConfig.loggingEnabled }) :
    PlayerEventListener {

    companion object {
        private const val TAG = "TV2Player"
    }

    override fun onAdLoaded(ad: Media) {
        log("On Ad loaded: $ad")
    }

    private fun log(message: String) {
        // takeIf yields null when isEnabled returns false, so run and Log.d are skipped; the
        // message string has already been built by the caller before this check.
        takeIf { isEnabled() }?.run {
            Log.d(TAG, message)
        }
    }

    private fun logWithError(message: String, cause: Throwable) {
        takeIf { isEnabled() }?.run {
            Log.d(TAG, message, cause)
        }
    }

    override fun onAdBreakFinished() {
        log("Ad Break finished")
    }

    override fun onAdBreakStarted(technology: AdTechnology) {
        log("Ad Break started: ${technology.value}")
    }


    // Only the message text is logged, without a stack trace; a null message appears as the text
    // "null" through string interpolation.
    override fun onAdError(error: Throwable) {
        log("Ad error: ${error.message}")
    }

    override fun onAdFinished() {
        log("Ad finished")
    }


    override fun onAdPositionChanged(position: Long) {
        log("Ad position: $position")
    }

    override fun onAdSkipped() {
        log("Ad skipped")
    }

    override fun onAdStarted(adInfo: AdInfo) {
        log("Ad started: $adInfo")
    }

    override fun onAdStreamAudioQualityChanged(info: AudioQuality) {
        log("Stream Audio Quality changed: $info")
    }

    override fun onBufferingFinished() {
        log("Buffering finished")
    }

    override fun onBufferingStarted() {
        log("Buffering started")
    }

    override fun onContentChanged(info: Meta) {
        log("Content changed: $info")
    }


    // The throwable goes to Log.d, which appends its stack trace to the message.
    override fun onFatalPlaybackError(error: Throwable) {
        logWithError("Fatal error", error)
    }

    override fun onFinished() {
        log("State changed to: Finished")
    }

    override fun onIdle() {
        log("On Idle")
    }

    override fun onNonFatalPlaybackError(error: Throwable) {
        logWithError("Non fatal error", error)
    }

    override fun onPausing() {
        log("State changed to: Pause")
    }

    // Written as a raw number with no unit in the text; the parameter name gives milliseconds.
    override fun onPlaybackDurationChanged(durationInMillis: Long) {
        log("Duration changed: $durationInMillis")
    }

    override fun onPlaybackPositionChanged(positionInMillis: Long) {
        log("Position: $positionInMillis")
    }

    override fun onPlaying() {
        log("State changed to: Play")
    }


    // Logs the target the seek finished at, while onSeekStarted logs the position it started from.
    override fun onSeekFinished(seekTarget: Long) {
        log("Seek finished at: $seekTarget")
    }

    override fun onSeekStarted(position: Long) {
        log("Seek started at: $position")
    }


    override fun onSessionFinished() {
        log("Session finished")
    }

    override fun onSessionStarted(info: Meta) {
        log("Session started: $info")
    }


    // Relies on the toString of StreamQuality for the logged details.
    override fun onStreamQualityChanged(info: StreamQuality) {
        log("Stream Quality changed: $info")
    }

    override fun onSubtitlesAvailable() {
        log("Subtitles available")
    }

    override fun onSubtitlesDisabled() {
        log("Subtitles disabled")
    }

    override fun onSubtitlesEnabled() {
        log("Subtitles enabled")
    }

    override fun onSubtitlesNotAvailable() {
        log("Subtitles not available")
    }

    override fun onVideoLoaded(video: Media) {
        log("On Stream loaded: $video")
    }

}
