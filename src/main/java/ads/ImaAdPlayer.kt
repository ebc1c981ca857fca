/*
 * Turns player state events into IMA VideoAdPlayer callbacks for the ad held in mediaInfo. While
 * mediaInfo is null, every event is ignored except a duration change. The last duration is kept so
 * that each position update can be reported with it. A paused flag set by onPausing decides
 * whether the next onPlaying is reported as a resume or as a fresh play.
 */
package ads

import app.player2.Player
import app.util.ListUtils
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

class ImaAdPlayer : Player.Listener, Player.ErrorListener {

    private val callbacks: MutableList<VideoAdPlayer.VideoAdPlayerCallback> = mutableListOf()

    /**
     * This must be set before playback events arrive, because every callback receives this object
     * rather than anything from the player.
     */
    var mediaInfo: AdMediaInfo? = null

    private var paused = false

    /**
     * This starts at 0, so progress sent before any duration change reports a duration of 0.
     */
    private var playbackDuration: Long = 0

    fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        ListUtils.add(callbacks, callback)
    }

    fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        // This removes only the first matching entry. If the same callback is stored twice, one
        // copy stays registered.
        callbacks -= callback
    }

    override fun onBufferingFinished() {
        mediaInfo?.let { adInfo ->
            callbacks.forEach { callback ->
                callback.onLoaded(adInfo)
            }
        }
    }

    override fun onBufferingStarted() {
        mediaInfo?.let { adInfo ->
            callbacks.forEach { callback ->
                callback.onBuffering(adInfo)
            }
        }
    }

    override fun onError(error: Throwable?) {
        mediaInfo?.let { adInfo ->
            callbacks.forEach { callback ->
                callback.onError(adInfo)
            }
            // Clearing the flag here means that the next onPlaying after an error reports a play,
            // not a resume.
            paused = false
        }
    }

    override fun onFinished() {
        mediaInfo?.let { adInfo ->
            callbacks.forEach { callback ->
                callback.onEnded(adInfo)
            }
        }
    }

    override fun onPausing() {
        mediaInfo?.let { adInfo ->
            paused = true
            callbacks.forEach { callback ->
                callback.onPause(adInfo)
            }
        }
    }

    override fun onPlaybackDurationChanged(duration: Long) {
        playbackDuration = duration
    }

    /**
     * Position and duration are passed through as reported. For example, a position of 5000 with a
     * stored duration of 30000 gives VideoProgressUpdate(5000, 30000).
     */
    override fun onPlaybackPositionChanged(position: Long) {
        mediaInfo?.let { adInfo ->
            callbacks.forEach { callback ->
                callback.onAdProgress(adInfo, VideoProgressUpdate(position, playbackDuration))
            }
        }
    }

    override fun onPlaying() {
        mediaInfo?.let { adInfo ->
            if (paused) {
                callbacks.forEach { callback ->
                    callback.onResume(adInfo)
                }
            } else {
                callbacks.forEach { callback ->
                    callback.onPlay(adInfo)
                }
            }
        }
        // This is reset outside the null check, so any onPlaying clears a recorded pause, even one
        // that arrives while mediaInfo is null.
        paused = false
    }
}
