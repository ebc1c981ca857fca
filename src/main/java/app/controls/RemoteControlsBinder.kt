/*
 * Turns remote media key presses into playback and seek commands, deciding each one from the last
 * ControlsState the presenter pushed. onFirst sends the step, skip, fast-forward and rewind keys
 * to seekToLive. onSecond maps the play, pause, stop, seek and caption keys. Play, pause and seek
 * actions do nothing while the stream is live, and subtitles toggle only when they are available.
 */
package app.controls

import android.view.KeyEvent
import dk.tv2.player.core.controls.PlaybackControls
import util.listeners.ListenerRegistry

class RemoteControlsBinder(private val seekClient: SeekClient) : ListenerRegistry.Listener {
    /**
     * Replaced by setControls; until then, commands go to a separate default instance.
     */
    private var controls: PlaybackControls = PlaybackControls()
    private var state: ControlsState = ControlsState()

    fun setControls(controls: PlaybackControls) {
        this.controls = controls
    }

    fun setState(newState: ControlsState) {
        state = newState
    }

    /**
     * Every listed key leads to seekToLive, which does nothing while the stream is already live.
     */
    override fun onFirst(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_STEP_FORWARD -> seekToLive()
            KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD -> seekToLive()
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> seekToLive()
            KeyEvent.KEYCODE_MEDIA_REWIND -> seekToLive()
            KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS -> seekToLive()
        }
    }

    override fun onSecond(keyCode: Int) {
        when (keyCode) {
            // Going by the helper bodies, pausePlayback requests resume when not playing and
            // resumePlayback requests pause when playing. So PLAY resumes playback, while PAUSE
            // and STOP pause it.
            KeyEvent.KEYCODE_MEDIA_PLAY -> pausePlayback()
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> togglePlayback()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> resumePlayback()
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_PREVIOUS -> rewind()
            KeyEvent.KEYCODE_MEDIA_STOP -> resumePlayback()
            KeyEvent.KEYCODE_MEDIA_STEP_FORWARD, KeyEvent.KEYCODE_MEDIA_NEXT -> fastForward()
            KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD -> rewind()
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> fastForward()
            KeyEvent.KEYCODE_CAPTIONS -> toggleSubtitles()
        }
    }

    private fun seekToLive() {
        if (!state.isLive) {
            seekClient.seekToLive()
        }
    }

    private fun resumePlayback() {
        if (state.isPlaying && !state.isLive) {
            controls.requestPause()
        }
    }

    private fun fastForward() {
        if (!state.isLive) {
            seekClient.fastForward()
        }
    }

    private fun rewind() {
        if (!state.isLive) {
            seekClient.rewind()
        }
    }

    private fun pausePlayback() {
        if (!state.isPlaying && !state.isLive) {
            controls.requestResume()
        }
    }

    /**
     * When playing, this leads to a pause request; otherwise it leads to a resume request. Both
     * are skipped while live.
     */
    private fun togglePlayback() {
        if (state.isPlaying) {
            resumePlayback()
        } else {
            pausePlayback()
        }
    }

    /**
     * Reads enablement from the last pushed state; the presenter's enable and disable overrides
     * then push the flipped value back here.
     */
    private fun toggleSubtitles() {
        if (state.isSubtitlesAvailable) {
            if (state.isSubtitlesEnabled) {
                controls.disableSubtitles()
            } else {
                controls.enableSubtitles()
            }
        }
    }

}
