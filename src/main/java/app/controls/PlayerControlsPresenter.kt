/*
 * Sits between the player core and two UI binders: playback callbacks fold into a ControlsState
 * through copy(), and each new snapshot goes to the on-screen binder and the remote-key binder.
 * User commands, whether from the remote binder or the inherited PlaybackControls entry points,
 * are dropped until onVideoLoaded sets ready. State changes arriving before then are discarded,
 * not queued. bind must run for the view to receive the stored state and to arm the automatic
 * return from a live start-over. A seek with thumbnails available shows a preview first, then a
 * one-second timer hands over to the seek controls.
 */
package app.controls

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import app.playback3.ControlsBinding
import app.stream.AdInfo
import app.playback.PlaybackMedia
import dk.tv2.player.core.controls.PlaybackControls
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.stream.video.VideoStream
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import util.listeners.ListenerRegistry

/**
 * The default seekClient is created first and handed to both default binders, so on-screen and
 * remote seeking share one client unless callers pass their own.
 */
class PlayerControlsPresenter(
    private val hider: ControlsHider = ControlsHider.create(),
    private val seekClient: SeekClient = SeekClient(),
    private val onScreenControlsBinder: SeekUiPresenter = SeekUiPresenter(seekClient),
    private val remoteControlsBinder: RemoteControlsBinder = RemoteControlsBinder(seekClient)
) : PlaybackControls(), ListenerRegistry.Listener {
    /**
     * No-op until bind stores the caller's listener; onPlaybackPositionChanged calls it with true
     * for the automatic return to live.
     */
    private var playLiveListener: (Boolean) -> Unit =
        { ignorePlayLiveResult(it) }
    private var thumbnailsAvailable = false
    private var state =
        ControlsState(isSubtitlesEnabled = subtitlesManager.isEnabled())
    /**
     * onVideoLoaded sets this to true; while it is false, commands and most state updates are
     * ignored.
     */
    private var ready = subtitlesManager.isEnabled()
    /**
     * Starts disposed, so the first dispose() in requestSeekTo does nothing.
     */
    private var seekDisposable: Disposable = Disposable.disposed()
    private var bound = false

    /**
     * Passing this to the remote binder routes remote key presses through the ready-gated
     * overrides below.
     */
    init {
        seekClient.addListener(this)
        remoteControlsBinder.setControls(this)
    }

    /**
     * Error callback for the seek timer, so a failure is swallowed instead of reaching RxJava's
     * global error handler.
     */
    private class ErrorIgnorer : Consumer<Throwable> {
        private fun ignoreError(throwable: Throwable) {}

        override fun accept(throwable: Throwable) {
            ignoreError(throwable)
        }
    }

    fun bind(
        binding: ControlsBinding,
        bound: Boolean,
        vodSelectedListener: (Entity) -> Unit = {
            ignoreVodSelected(it)
        },
        startOverClickedListener: (Epg, Boolean) -> Unit = { epg, value ->
            ignoreStartOver(epg, value)
        },
        playLiveListener: (Boolean) -> Unit = {
            ignorePlayLive(it)
        },
        subtitlesClickedListener: () -> Unit = {
            ignoreSubtitlesClicked()
        },
        channelsClickedListener: () -> Unit = {
            ignoreChannelsClicked()
        }
    ) {
        this.playLiveListener = playLiveListener
        // The play-live click is wrapped so that resetState clears the start-over flag before the
        // listener runs with false.
        onScreenControlsBinder.bind(
            binding,
            this,
            bound,
            vodSelectedListener,
            startOverClickedListener,
            { playLiveClicked(playLiveListener) },
            subtitlesClickedListener,
            channelsClickedListener
        )
        // Pushes the stored state, including values such as the logo that setters saved without
        // pushing, so a freshly bound view starts out current.
        applyState(state)
        this.bound = bound
    }

    private fun ignoreChannelsClicked() {

    }

    private fun ignoreSubtitlesClicked() {

    }

    private fun ignorePlayLiveResult(unit: Boolean) {

    }

    private fun ignorePlayLive(unit: Boolean) {

    }

    private fun ignoreStartOver(epg: Epg, unit: Boolean) {

    }

    private fun ignoreVodSelected(entity: Entity) {

    }

    private fun playLiveClicked(playLiveListener: (Boolean) -> Unit) {
        resetState()
        playLiveListener(false)
    }

    private fun applyState(newState: ControlsState) {
        state = newState
        // Unlike updateStateIfReady, this is not gated by ready and uses the binder's full update
        // rather than applyStateChanges.
        onScreenControlsBinder.updateState(newState)
        remoteControlsBinder.setState(newState)
    }

    private fun seekTo(position: Long) {
        // Shows only the preview; the actual seek is forwarded through super.requestSeekTo.
        onScreenControlsBinder.showThumbnailPreview(position)
    }

    /**
     * Before ready, the new state is neither stored nor pushed, so an update such as onPlaying
     * that arrives early is lost rather than replayed.
     */
    private fun updateStateIfReady(newState: ControlsState) {
        if (ready) {
            state = newState
            onScreenControlsBinder.applyStateChanges(newState)
            remoteControlsBinder.setState(newState)
        }
    }

    /**
     * Only the on-screen binder is refreshed; the remote binder keeps the old isLiveStartOver
     * until the next full push.
     */
    fun resetState() {
        state = state.copy(isLiveStartOver = false)
        onScreenControlsBinder.applyStateChanges(state)
    }

    fun getState(): ControlsState {
        return state
    }

    fun refreshOnScreen() {
        onScreenControlsBinder.hideSeekControls()
    }

    fun hideControlsNow() {
        hider.hideNow()
    }

    fun refreshControls() {
        onScreenControlsBinder.requestFocusOnControls()
    }

    /**
     * Stored only; it appears on screen at the next bind or state push.
     */
    fun setLogoUrl(logoUrl: String?) {
        state = state.copy(logoUrl = logoUrl)
    }

    fun setLiveStartOver() {
        state = state.copy(isLiveStartOver = true)
        onScreenControlsBinder.applyStateChanges(state)
    }

    fun setEpg(epg: Epg) {
        state = state.copy(epg = epg)
        onScreenControlsBinder.applyStateChanges(state)
    }

    override fun onFirst(keyCode: Int) {
        remoteControlsBinder.onFirst(keyCode)
    }

    override fun onSecond(keyCode: Int) {
        remoteControlsBinder.onSecond(keyCode)
    }

    override fun disableSubtitles() {
        if (ready) {
            super.disableSubtitles()
            updateStateIfReady(state.copy(isSubtitlesEnabled = false))
        }
    }

    override fun enableSubtitles() {
        if (ready) {
            super.enableSubtitles()
            updateStateIfReady(state.copy(isSubtitlesEnabled = true))
        }
    }

    override fun finishSeek(position: Long) {
        if (ready) {
            super.finishSeek(position)
        }
    }

    override fun startSeek(position: Long) {
        if (ready) {
            super.startSeek(position)
        }
    }

    override fun requestPause() {
        if (ready) {
            super.requestPause()
        }
    }

    override fun requestRestart() {
        if (ready) {
            super.requestRestart()
        }
    }

    override fun requestResume() {
        if (ready) {
            super.requestResume()
        }
    }

    override fun onFinished() {
        updateStateIfReady(state.copy(isPlaying = false))
    }

    override fun onIdle() {
        updateStateIfReady(state.copy(isPlaying = false))
    }

    override fun onLive() {
        updateStateIfReady(state.copy(isLive = true))
    }

    override fun onPausing() {
        updateStateIfReady(state.copy(isPlaying = false))
    }

    override fun onPlaybackDurationChanged(duration: Long) {
        // The seek client gets the duration even before ready, although the state update may then
        // be dropped.
        seekClient.setDuration(duration)
        updateStateIfReady(state.copy(duration = duration))
    }

    override fun onPlaybackPositionChanged(position: Long) {
        // The automatic return to live is armed only after bind has passed true.
        if (bound) {
            // Within five seconds of the end of a live start-over: go back to live
            if (state.isLiveStartOver && (state.duration - 5000) < position) {
                // Example: with duration 60000 and position 55001, 55000 < 55001, so this runs.
                // isLiveStartOver is not cleared here, so it runs again on every later position
                // update while the flag stays set.
                playLiveListener(true)
            }
        }
        // While the thumbnail preview is shown, playback positions are ignored so they do not
        // overwrite the previewed seek position.
        if (!state.thumbVisible) {
            seekClient.setPosition(position)
            updateStateIfReady(state.copy(position = position))
        }
    }

    override fun onPlaying() {
        updateStateIfReady(state.copy(isPlaying = true))
    }

    override fun onSessionStarted(info: Meta) {
        updateStateIfReady(state.copy(isLive = info.isLive))
    }

    override fun onSubtitlesAvailable() {
        if (ready) {
            super.onSubtitlesAvailable()
            updateStateIfReady(state.copy(isSubtitlesAvailable = true))
        }
    }

    override fun onSubtitlesNotAvailable() {
        updateStateIfReady(state.copy(isSubtitlesAvailable = false))
    }

    override fun onThumbnailsAvailable() {
        thumbnailsAvailable = true
    }

    override fun onThumbnailsNotAvailable() {
        thumbnailsAvailable = false
    }

    override fun onVideoLoaded(video: AdInfo) {
        // Subtitles start enabled only when the stream's first subtitle track, cast to
        // PlaybackMedia.Subtitle, is marked as default. Any other loaded video, or an empty track
        // list, disables them.
        if (video is VideoStream && video.subtitles.isNotEmpty() && (video.subtitles.first() as PlaybackMedia.Subtitle).useAsDefault) {
            subtitlesManager.enable()
        } else {
            subtitlesManager.disable()
        }
        // The state is stored here but not pushed. ready is set last, so the binders see the
        // change at the next update.
        state = state.copy(isSubtitlesEnabled = subtitlesManager.isEnabled())
        ready = true
    }

    override fun onVod() {
        updateStateIfReady(state.copy(isLive = false));
    }

    override fun requestSeekTo(position: Long) {
        if (ready) {
            // Disposing the previous timer debounces seeks. For example, requests at 0, 0.4 and
            // 0.8 seconds leave only the last timer, which fires at about 1.8 seconds.
            seekDisposable.dispose()
            // One second after the last seek request the thumbnail preview gives way to the seek controls
            seekDisposable =
                Single.just(Unit)
                    .delay(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (thumbnailsAvailable) {
                            onScreenControlsBinder.showSeekControls()
                            state = state.copy(thumbVisible = false)
                        }
                    }, ErrorIgnorer())
            // This push happens before thumbVisible is set, so it still goes out; both
            // thumbVisible changes are stored without being pushed.
            updateStateIfReady(state.copy(position = position))
            if (thumbnailsAvailable) {
                state = state.copy(thumbVisible = true)
                seekTo(position)
            }
        }
        // The inherited seek request is forwarded even when not ready, unlike the other commands.
        super.requestSeekTo(position)
    }

    override fun requestStop() {
        if (ready) {
            // Marks playback as stopped in the controls before the stop is forwarded.
            updateStateIfReady(state.copy(isPlaying = false))
            super.requestStop()
        }
    }
}
