/*
 * Relays user playback controls (volume, subtitles, seeking, restart, pause, resume and stop) to
 * every registered ControlsListener, looping over the list in the order listeners were added.
 * Subtitle toggles first call the subtitles controller, then notify. Seek calls share one
 * SeekState: startSeek starts it, updateSeekProgress starts a seek on its own if none is running,
 * and finishSeek or requestResume resets it.
 */
package dk.tv2.player.core.controls

import app.util.ListUtils
import volume.VolumeSettingsSetter
import ads.AdOverlayListener
import app.player2.Player
import app.sdk.PlayerSdk
import app.throttle.SeekState
import subtitles.SubtitlesController
import content.ContentListener

/**
 * Both collaborators have defaults, so tests can inject a subtitles controller and seek state
 * while normal use takes the SDK's shared subtitles manager.
 */
open class PlaybackControls internal constructor(
    internal val subtitlesManager: SubtitlesController = PlayerSdk.subtitlesManager,
    seekState: SeekState = SeekState()
) : Player.Listener, ContentListener, AdOverlayListener {

    /**
     * Every callback has an empty default body, so implementers override only the events they care
     * about.
     */
    interface ControlsListener {

        fun onVolumeChanged(volume: Int) {}

        fun onSubtitlesEnabled() {}

        fun onSubtitlesDisabled() {}

        fun onSeekStarted(position: Long) {}

        fun onSeekTo(position: Long) {}

        fun onSeekFinished(position: Long) {}

        fun onSeekProgressChanged(position: Long, onThumb: Function1<*, *>) {}

        fun onRestartRequested() {}

        fun onPauseRequested() {}

        fun onResumeRequested() {}

        fun onStopRequested() {}
    }

    private val seekState: SeekState

    init {
        this.seekState = seekState
    }

    /**
     * Notifications walk this list in insertion order, so earlier-added listeners hear each event
     * first.
     */
    private val listeners: MutableList<ControlsListener> = ArrayList<ControlsListener>()
    open fun setVolumeSettings(volumeSettingsSetter: VolumeSettingsSetter) {}
    open fun notifyVolumeChanged(volume: Int) {
        for (listener in listeners) {
            listener.onVolumeChanged(volume)
        }
    }

    open fun enableSubtitles() {
        subtitlesManager.enable()
        for (listener in listeners) {
            listener.onSubtitlesEnabled()
        }
    }

    open fun disableSubtitles() {
        subtitlesManager.disable()
        for (listener in listeners) {
            listener.onSubtitlesDisabled()
        }
    }

    /**
     * The seek state is started before listeners are told, so a progress update made from inside
     * onSeekStarted already sees a running seek.
     */
    open fun startSeek(position: Long) {
        seekState.start()
        for (listener in listeners) {
            listener.onSeekStarted(position)
        }
    }

    open fun requestSeekTo(position: Long) {
        for (listener in listeners) {
            listener.onSeekTo(position)
        }
    }

    /**
     * Example: a first call with 5000 sends onSeekStarted(5000) and then
     * onSeekProgressChanged(5000); later calls send only progress until the seek state is reset.
     */
    open fun updateSeekProgress(position: Long, onThumb: Function1<*, *>) {
        // A progress update without a running seek starts one first
        if (!seekState.isSeeking) {
            startSeek(position)
        }
        for (listener in listeners) {
            listener.onSeekProgressChanged(position, onThumb)
        }
    }

    open fun finishSeek(position: Long) {
        seekState.reset()
        for (listener in listeners) {
            listener.onSeekFinished(position)
        }
    }

    open fun requestRestart() {
        for (listener in listeners) {
            listener.onRestartRequested()
        }
    }

    open fun requestPause() {
        for (listener in listeners) {
            listener.onPauseRequested()
        }
    }

    /**
     * Resuming also ends any seek in progress, so the next progress update begins a fresh seek.
     */
    open fun requestResume() {
        seekState.reset()
        for (listener in listeners) {
            listener.onResumeRequested()
        }
    }

    open fun requestStop() {
        for (listener in listeners) {
            listener.onStopRequested()
        }
    }

    open fun addListener(listener: ControlsListener) {
        ListUtils.add(listeners, listener)
    }

    open fun removeListener(listener: ControlsListener) {
        // MutableList.remove drops only the first matching entry.
        listeners.remove(listener)
    }
}
