/*
 * Turns player commands and playback events into an immutable PlaybackState snapshot, replaces it
 * through copy(), and forwards it to an on-screen binder and a remote binder. Most commands and
 * event updates are dropped until onVideoLoaded sets stateReady, so a video must load before state
 * reaches the binders. bind attaches the layout and callbacks and pushes the current state to both
 * binders. Both binders share one SeekClient, which receives duration and position from player
 * events. While a thumbnail seek is in progress, incoming positions are ignored.
 */
package dk.tv2.tv2playtv.playback.controls

import binding.ControlsBinding

import dk.tv2.player.core.controls.PlayerControls
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.video.VideoStream
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg

import events.PlaybackEvents.PlayerEventListener

import fh.n_2

import ih.e_2

import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.collections.o_2

import media.Video

/** Bridges framework events to the two separated UI binders (On-Screen + Remote). */
class TvControls(
    private val hider: ControlsHider = ControlsHider.getInstance(),
    private val seekClient: SeekClient = SeekClient(),
    private val onScreenControlsBinder: OnScreenControlsBinder = OnScreenControlsBinder(seekClient),
    private val remoteControlsBinder: RemoteControlsBinder = RemoteControlsBinder(seekClient)
) : PlayerControls(), PlayerEventListener {

    /**
     * The initial paused value is read from the pause toggle at construction and is replaced in
     * onVideoLoaded.
     */
    private var state: PlaybackState = PlaybackState(paused = getPauseToggle().isEnabled())
    /**
     * Only onVideoLoaded sets this to true, and nothing here resets it; it gates applyIfReady and
     * most overrides.
     */
    private var stateReady: Boolean = false
    /**
     * Decides whether seekTo enters seeking mode and shows thumbnails.
     */
    private var thumbnailsAvailable: Boolean = false
    /**
     * Assigned at the end of bind; used to detect positions near the end of a live stream.
     */
    private var startOverEnabled: Boolean = false
    private var playLiveListener: (Boolean) -> Unit = {}
    /**
     * Starts already disposed, so the dispose call in the first seekTo has nothing to cancel.
     */
    private var seekDisposable: Disposable = Disposable.disposed()

    init {
        // Registers this instance with the seek client and the remote binder so their callbacks
        // reach it.
        seekClient.setListener(this)
        remoteControlsBinder.setListener(this)
    }

    // ---- Distribution ------------------------------------------------------

    /** Stores [newState] and pushes it to both binders. */
    private fun publishState(newState: PlaybackState) {
        state = newState
        // Unlike applyIfReady, this pushes regardless of readiness, and it calls updateState on
        // both binders.
        onScreenControlsBinder.updateState(newState)
        remoteControlsBinder.updateState(newState)
    }

    private fun showThumbnail(position: Long) {
        onScreenControlsBinder.showThumbnail(position)
    }

    private fun applyIfReady(newState: PlaybackState) {
        // Before readiness the new state is discarded entirely, not even stored, so an event such
        // as onLive that arrives before the video loads is lost.
        if (!stateReady) {
            return
        }
        state = newState
        // The on-screen binder gets applyStateChange while the remote binder gets updateState.
        onScreenControlsBinder.applyStateChange(newState)
        remoteControlsBinder.updateState(newState)
    }

    override fun hide() = hider.hide()

    fun unbind() {
        onScreenControlsBinder.requestInitialFocus()
    }

    fun setTitle(title: String?) {
        // Only stores the title; the binders see it on the next push.
        state = state.copy(title = title)
    }

    fun showChannels() {
        // Skips the readiness gate and updates only the on-screen binder; setEpg behaves the same
        // way.
        val newState = state.copy(channelsVisible = true)
        state = newState
        onScreenControlsBinder.applyStateChange(newState)
    }

    fun setEpg(epg: Epg) {
        val newState = state.copy(epg = epg)
        state = newState
        onScreenControlsBinder.applyStateChange(newState)
    }

    override fun onSeekForward(steps: Int) = remoteControlsBinder.onSeekForward(steps)

    override fun onSeekBackward(steps: Int) = remoteControlsBinder.onSeekBackward(steps)

    // ---- PlayerControls overrides -----------------------------------------

    override fun resume() {
        if (stateReady) {
            super.resume()
            // Sets paused to false only after the player call has been made.
            applyIfReady(state.copy(paused = false))
        }
    }

    override fun pause() {
        if (stateReady) {
            super.pause()
            applyIfReady(state.copy(paused = true))
        }
    }

    override fun fastForward(seekTime: Long) {
        if (stateReady) super.fastForward(seekTime)
    }

    override fun rewind(seekTime: Long) {
        if (stateReady) super.rewind(seekTime)
    }

    override fun stepForward() {
        if (stateReady) super.stepForward()
    }

    override fun stepBackward() {
        if (stateReady) super.stepBackward()
    }

    override fun togglePlayback() {
        if (stateReady) super.togglePlayback()
    }

    override fun seekTo(position: Long) {
        if (stateReady) {
            // Disposing the previous subscription means only the most recent seek's callback runs;
            // that callback shows live controls and clears seeking, but only if thumbnails are
            // still available.
            seekDisposable.dispose()
            seekDisposable = n_2.w(Unit)
                .j(1, TimeUnit.SECONDS)
                .z(eh.b_2.e())
                .F({
                    if (thumbnailsAvailable) {
                        onScreenControlsBinder.showLiveControls()
                        state = state.copy(seeking = false)
                    }
                }, ErrorIgnorer)

            // The target position is applied before seeking is set, so the binders move to the
            // target right away.
            applyIfReady(state.copy(position = position))

            // With thumbnails, mark the state as seeking and show the thumbnail for the target position.
            if (thumbnailsAvailable) {
                state = state.copy(seeking = true)
                showThumbnail(position)
            }
        }
        // This call runs whether or not the state is ready.
        super.seekTo(position)
    }

    // ---- Player event callbacks -------------------------------------------

    override fun onFinished() {
        applyIfReady(state.copy(playing = false))
    }

    override fun onIdle() {
        applyIfReady(state.copy(playing = false))
    }

    override fun onLive() {
        applyIfReady(state.copy(live = true))
    }

    override fun onPausing() {
        applyIfReady(state.copy(playing = false))
    }

    override fun onPlaybackDurationChanged(reportedDuration: Long) {
        // The seek client gets the duration even before readiness, when applyIfReady would drop it
        // from state.
        seekClient.setDuration(reportedDuration)
        applyIfReady(state.copy(duration = reportedDuration))
    }

    override fun onPlaybackPositionChanged(reportedPosition: Long) {
        // Within five seconds of the end of a live stream, notify the play-live listener.
        if (startOverEnabled && state.live && state.duration - 5000 < reportedPosition) {
            // With duration 3,600,000, position 3,596,000 passes because 3,595,000 < 3,596,000;
            // the listener then fires with true on every position event in that window.
            playLiveListener(true)
        }
        // While seeking, reported positions update neither the seek client nor the state, so the
        // thumbnail target is not overwritten.
        if (!state.seeking) {
            seekClient.setPosition(reportedPosition)
            applyIfReady(state.copy(position = reportedPosition))
        }
    }

    override fun onPlaying() {
        applyIfReady(state.copy(playing = true))
    }

    override fun onSessionStarted(meta: Meta) {
        applyIfReady(state.copy(live = meta.isLive()))
    }

    override fun onSubtitlesAvailable() {
        if (stateReady) {
            super.onSubtitlesAvailable()
            applyIfReady(state.copy(subtitlesAvailable = true))
        }
    }

    override fun onSubtitlesNotAvailable() {
        applyIfReady(state.copy(subtitlesAvailable = false))
    }

    override fun onThumbnailsAvailable() {
        thumbnailsAvailable = true
    }

    override fun onThumbnailsNotAvailable() {
        thumbnailsAvailable = false
    }

    override fun onVideoLoaded(video: Video) {
        // paused becomes the toggle's enabled flag, read back after the enable or disable call.
        val paused = if (video is VideoStream
            && video.getTracks().isNotEmpty()
            && o_2.h0(video.getTracks()).isDefault()
        ) {
            getPauseToggle().enable()
            getPauseToggle().isEnabled()
        } else {
            getPauseToggle().disable()
            getPauseToggle().isEnabled()
        }
        state = state.copy(paused = paused)
        // Set only after paused has been stored, so the first gated update already sees the loaded
        // state.
        stateReady = true
    }

    override fun onVod() {
        applyIfReady(state.copy(live = false))
    }

    override fun stop() {
        if (stateReady) {
            // The binders see playing = false before the player is stopped.
            applyIfReady(state.copy(playing = false))
            super.stop()
        }
    }

    // ---- Binding ----------------------------------------------------------

    fun bind(
        binding: ControlsBinding,
        startOverEnabled: Boolean,
        vodSelectedListener: (Entity) -> Unit = {},
        startOverClickedListener: (Epg, Boolean) -> Unit = { _, _ -> },
        playLiveListener: (Boolean) -> Unit = {},
        subtitlesClickedListener: () -> Unit = {},
        channelsClickedListener: () -> Unit = {}
    ) {
        // The raw listener is kept for near-end calls with true; the on-screen binder gets a
        // wrapper that hides channels and passes false.
        this.playLiveListener = playLiveListener

        onScreenControlsBinder.bind(
            binding = binding,
            listener = this,
            startOverEnabled = startOverEnabled,
            vodSelectedListener = vodSelectedListener,
            startOverClickedListener = startOverClickedListener,
            playLiveListener = {
                resetStartOver()
                playLiveListener(false)
            },
            subtitlesClickedListener = subtitlesClickedListener,
            channelsClickedListener = channelsClickedListener
        )

        // Initial state push.
        publishState(state)

        // Assigned after the initial push, so near-end checks only start once binding has
        // finished.
        this.startOverEnabled = startOverEnabled
    }

    fun resetStartOver() {
        // Clears channelsVisible and updates only the on-screen binder.
        val newState = state.copy(channelsVisible = false)
        state = newState
        onScreenControlsBinder.applyStateChange(newState)
    }

    fun getCurrentState(): PlaybackState = state

    fun release() {
        onScreenControlsBinder.hideLiveBadges()
    }

    /**
     * accept does nothing, so errors passed to the seek subscription are swallowed.
     */
    private object ErrorIgnorer : e_2<Throwable> {
        override fun accept(throwable: Throwable) {
            // NOP
        }
    }
}
