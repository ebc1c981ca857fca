/*
 * Plays one URL on a surface through an Android MediaPlayer and loops it at the end. prepare must
 * come first: it stores the holder, wires the listeners and prepares asynchronously, after which
 * onPrepared either starts playback or seeks to 1 ms, depending on playWhenReady. play, pause and
 * stop adjust that flag and the current player, and stop releases the player so that a later play
 * rebuilds one from the stored holder.
 */
package player

import android.media.MediaPlayer
import android.view.SurfaceHolder
import logging.ErrorLogger

class VideoPlayer(
    private val url: String,
    private var player: MediaPlayer? = null,
    private var playWhenReady: Boolean = false
) {

    private var isPrepared = false
    // Kept so that play() can prepare a new player after stop() released the last one.
    private var surfaceHolder: SurfaceHolder? = null

    fun pause() {
        playWhenReady = false
        if (player?.isPlaying == true)
            player?.pause()
    }

    fun prepare(surfaceHolder: SurfaceHolder) {
        this.surfaceHolder = surfaceHolder
        try {
            if (player == null)
                player = MediaPlayer()

            player?.setDisplay(surfaceHolder)
            player?.setDataSource(url)
            player?.setOnErrorListener(this::onError)
            player?.setOnPreparedListener { p -> onPrepared(this, p) }
            player?.setOnCompletionListener { p -> onCompletion(this, p) }
            // Returns at once, so a play() call before preparation finishes only sets the flag.
            player?.prepareAsync()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    fun play() {
        playWhenReady = true
        if (player == null) {
            // After stop() a new player is prepared, and onPrepared starts it.
            surfaceHolder?.let { prepare(it) }
        } else if (isPrepared && player?.isPlaying != true) {
            player?.start()
        }
    }

    fun stop() {
        playWhenReady = false
        // Cleared so that play() won't start a fresh, unprepared player.
        isPrepared = false
        if (player?.isPlaying == true)
            player?.stop()
        player?.release()
        player = null
    }

    private fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }

    private fun onPrepared(videoPlayer: VideoPlayer, player: MediaPlayer) {
        videoPlayer.isPrepared = true
        if (videoPlayer.playWhenReady) {
            videoPlayer.player?.start()
        } else {
            videoPlayer.player?.seekTo(1)
        }
    }

    // Loop playback from the start
    private fun onCompletion(videoPlayer: VideoPlayer, player: MediaPlayer) {
        videoPlayer.player?.seekTo(1)
        videoPlayer.player?.start()
    }
}
