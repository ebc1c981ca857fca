/*
 * Drives the on-screen playback controls of a TV player. It wires the buttons, seek bar and live
 * progress bar of a ControlsBinding to PlayerControlsPresenter requests and to caller callbacks,
 * then redraws them from ControlsState snapshots. bind has to run first, because every view and
 * controls access goes through nullable fields, so earlier calls change nothing. applyStateChanges
 * redraws only the fields that differ from the stored state, while updateState redraws everything,
 * and both then keep the new state for the click handlers to read. In live mode, start-over and
 * restart clicks call the listener first, then post a delayed runnable on the main looper that
 * enables start-over and seeks.
 */
package app.controls

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.format.ClockFormatter
import app.playback3.ControlsBinding
import app.playback3.PlaybackTimeFormatter
import app.time.TimeProvider
import app.lanmevel.loadUrlImage
import app.lanmevel.toEntity
import dk.tv2.tv2playtv.R
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import dk.tv2.tv2playtv.apollo.entity.entity.SubProgram
import dk.tv2.tv2playtv.playback.controls.SeekUiBinder
import dk.tv2.tv2playtv.utils.widget.TVSeekBar
import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar
import java.util.concurrent.TimeUnit

/**
 * The formatters and TimeProvider have defaults. Passing another TimeProvider changes the clock
 * used by live progress, by the start-over progress and by the sub-program lookup.
 */
class SeekUiPresenter(
    private val seekUiBinder: SeekUiBinder,
    private val formatter: PlaybackTimeFormatter = PlaybackTimeFormatter(),
    private val livePlaybackTimeFormatter: ClockFormatter = ClockFormatter(),
    private val epochTimeProvider: TimeProvider = TimeProvider.DEFAULT
) {

    /**
     * Builds the SeekUiBinder from the SeekClient. Seek-bar, fast-forward and fast-rewind handling
     * is delegated to it.
     */
    constructor(seekClient: SeekClient) : this(SeekUiBinder(seekClient))

    /**
     * Stays null until bind. Every view update uses safe calls, so calls made before bind leave
     * the UI untouched.
     */
    private var binding: ControlsBinding? = null
    private var controls: PlayerControlsPresenter? = null

    /**
     * Set by bind. It chooses between the live branch (start over, wall-clock progress) and the
     * VOD branch (VOD selector, description).
     */
    private var isLive : Boolean = false
    /**
     * Starts as a no-op, so onRestartClick can always invoke it. bind replaces it only in live
     * mode.
     */
    private var startOverListener: (Epg, Boolean) -> Unit = ::ignoreEpgSelection

    /**
     * Holds the last applied snapshot. applyStateChanges diffs against it, and the click handlers
     * read it when a click happens, not when bind ran.
     */
    private var state: ControlsState = ControlsState()

    /**
     * Only the broadcast selector and its label are hidden. The views made visible by
     * showSeekControls are left as they are.
     */
    fun hideSeekControls() {
        binding?.broadcastSelectorText?.visibility = View.GONE
        binding?.broadcastsSelector?.visibility = View.GONE
    }

    /**
     * The thumbnail preview is hidden here. showThumbnailPreview makes it visible again once the
     * seek bar has focus.
     */
    fun showSeekControls() {
        binding?.seekHintImage?.visibility = View.VISIBLE
        binding?.seekProgressGroup?.visibility = View.VISIBLE
        binding?.seekControls?.visibility = View.VISIBLE
        binding?.thumbsImageView?.visibility = View.GONE
    }

    /**
     * Stores the binding, controls and mode, then installs all listeners. The restart button is
     * bound with the state held at this moment, which is the default ControlsState until an update
     * arrives. applyStateChanges rebinds it later.
     */
    fun bind(
        binding: ControlsBinding,
        controls: PlayerControlsPresenter,
        isLive: Boolean,
        vodSelectedListener: (Entity) -> Unit,
        startOverClickedListener: (Epg, Boolean) -> Unit,
        startLiveClickedListener: () -> Unit,
        subtitlesClickedListener: () -> Unit,
        broadcastsClickedListener: () -> Unit
    ) {
        this.binding = binding
        this.controls = controls
        this.isLive = isLive

        // playStopButton gets pause/resume handling, and playPauseButton gets stop/restart
        // handling. showVodControls later switches playPauseButton to pause/resume.
        bindCenterButton(binding.playStopButton)

        bindSkipButton(binding.playPauseButton)

        binding.seekBar?.let { bindSeekBar(it) }

        bindLiveIndicator(binding.fastForwardButton)

        bindRestartButton(binding.fastRewindButton, state)

        bindSubtitlesButton(binding.subtitlesToggle, binding.subtitlesText, subtitlesClickedListener)
        bindBroadcastsButton(binding.broadcastsSelector, binding.broadcastSelectorText, broadcastsClickedListener)

        // Only in live mode is the start-over listener kept for restart clicks and the start-over
        // button wired. VOD mode wires the VOD selector instead.
        if (isLive) {
            startOverListener = startOverClickedListener
            bindStartOverButton(binding.startOverButton, startOverClickedListener, startLiveClickedListener)

            resetProgressBar(binding.liveProgress)
        } else {
            bindVodSelector(binding.playVodButton, vodSelectedListener)
        }
    }

    /**
     * Default for startOverListener, matching its (Epg, Boolean) signature.
     */
    private fun ignoreEpgSelection(epg: Epg, liveStartOver:Boolean) {
        // Do nothing, just exhaust the arguments
    }

    /**
     * Each block runs only when its field differs from the stored state. The exception is the live
     * progress at the end, which refreshes on every call because it depends on the current epoch
     * time.
     */
    fun applyStateChanges(newState: ControlsState) {
        if (newState.isPlaying != state.isPlaying) {
            // isPlaying selects playStopButton here and playPauseButton further down.
            updateLiveButton(newState)
        }

        if (newState.position != state.position) {
            updatePosition(newState)
        }

        if (newState.duration != state.duration) {
            updateDuration(newState)
        }

        if(newState.isSubtitlesAvailable != state.isSubtitlesAvailable) {
            updateSubtitlesVisibility(newState)
        }

        if(newState.isSubtitlesEnabled != state.isSubtitlesEnabled) {
            updateSubtitlesSelected(newState)
        }

        if (newState.isPlaying != state.isPlaying) {
            updatePlayButton(newState)
        }

        // hasProgramInfo depends on epg, so in live mode a new epg reapplies control visibility
        // and rebinds the restart button.
        if(newState.epg != state.epg) {
            updateProgress(newState)
            updateProgramInfo(newState)

            if(isLive) {
                updateControlVisibility(newState)
                bindRestartButton(binding?.fastRewindButton, newState)
            } else {
                updateDescription(newState)
            }
        }

        if (newState.logoUrl != state.logoUrl) {
            updateThumbnail(newState)
        }

        // Example: a live state going from isLiveStartOver false to true rebinds restart to seek
        // rewinding and shows the VOD-style controls. After that, the progress bar shows position
        // against duration instead of wall-clock progress.
        if(isLive) {
            if (newState.isLiveStartOver != state.isLiveStartOver) {
                bindRestartButton(binding?.fastRewindButton, newState)
                if (newState.isLiveStartOver) {
                    showVodControls(newState)
                } else {
                    showLiveControls(newState)
                }
            }
            if(newState.isLiveStartOver) {
                updateLiveProgressBar(newState)
            } else {
                updateLiveProgress(newState)
            }
        } else {
            updateLiveProgress(newState)
        }

        // Stored last, so every comparison above sees the previous snapshot.
        state = newState
    }

    /**
     * A full redraw without diffing. It does not touch live progress, restart rebinding or the
     * start-over control swap, so those change only through applyStateChanges.
     */
    fun updateState(state: ControlsState) {
        updatePlayButton(state)
        updateThumbnail(state)
        updateProgress(state)
        updateProgramInfo(state)
        updateLiveButton(state)
        updatePosition(state)
        updateDuration(state)
        updateSubtitlesVisibility(state)
        updateSubtitlesSelected(state)

        if(isLive) {
            updateControlVisibility(state)
        } else {
            updateDescription(state)
        }

        this.state = state
    }

    /**
     * The toggle and its label are shown or hidden together.
     */
    private fun updateSubtitlesVisibility(state: ControlsState) {
        binding?.subtitlesToggle?.visibility = when {
            state.isSubtitlesAvailable -> View.VISIBLE
            else -> View.GONE
        }

        binding?.subtitlesText?.visibility = when {
            state.isSubtitlesAvailable -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun updateSubtitlesSelected(state: ControlsState) {
        binding?.subtitlesToggle?.isSelected = state.isSubtitlesEnabled
    }

    /**
     * Only installs the bar's focus listener. Progress values come later from updateLiveProgress
     * or updateLiveProgressBar.
     */
    private fun resetProgressBar(progressBar: TvLiveProgressBar?) {
        progressBar?.setupFocusListener()
    }

    /**
     * position is in milliseconds and is passed to the seek bar as an Int. The time label is moved
     * only when a seek bar exists.
     */
    private fun updatePosition(state: ControlsState) {
        binding?.currentTimeView?.text = formatter.formatTime(state.position)
        binding?.seekBar?.let { seekBar ->
            seekBar.setProgress(state.position.toInt())
            updateThumbPosition(state)
        }
    }

    /**
     * Used during live start-over. For example, position 90500 ms becomes 90 s, because toSeconds
     * truncates. Without an epg, start and stop go in as 0.
     */
    private fun updateLiveProgressBar(state: ControlsState) {
        val progressBar = binding?.liveProgress
        if (progressBar != null) {
            // Convert milliseconds to seconds for the progress bar

            val currentTime = epochTimeProvider.epochTime()

            val positionSeconds = TimeUnit.MILLISECONDS.toSeconds(state.position).toInt()
            val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(state.duration).toInt()

            val startTime = state.epg?.start ?: 0
            val endTime = state.epg?.stop ?: 0

            progressBar.setVodProgress(currentTime, positionSeconds, durationSeconds, startTime, endTime)
        }
    }

    /**
     * Progress comes from the current epoch time relative to the program's start and stop. Without
     * an epg, both bounds are 0.
     */
    private fun updateLiveProgress(state: ControlsState) {
        val start = state.epg?.start ?: 0
        val end = state.epg?.stop ?: 0

        binding?.liveProgress?.setLiveProgress(epochTimeProvider.epochTime(), start, end)
    }

    /**
     * Example: position 30000, duration 120000 gives 0.25. With a seek bar 800 wide and a label
     * 100 wide, x = 200 − 50 = 150. The label width is halved with integer division. Negative x is
     * clamped to 0, and the label hides when it would reach totalTime.
     */
    private fun updateThumbPosition(state: ControlsState) {
        val progress = state.position.toFloat() / state.duration
        var x = progress * (binding?.seekBar?.width ?: 0) - (binding?.currentTimeView?.width ?: 0) / 2

        if (x < 0) x = 0f

        if (isThumbOverlapping(x)) {
            binding?.currentTimeView?.visibility = View.GONE
        } else {
            binding?.currentTimeView?.visibility = View.VISIBLE
            binding?.currentTimeView?.translationX = x
        }
    }

    private fun updateLiveButton(state: ControlsState) {
        binding?.playStopButton?.isSelected = state.isPlaying
    }

    /**
     * A null logoUrl leaves whatever logo was loaded before.
     */
    private fun updateThumbnail(state: ControlsState) {
        // Load image if logoUrl is not null
        state.logoUrl?.let { url ->
            binding?.contentProviderLogo?.let { thumbnailView ->
                    thumbnailView.loadUrlImage(url)
            }
        }

    }


    /**
     * The time range is built as "start - stop" from epg seconds. The title prefers
     * presentationTitle and falls back to the epg title. Without an epg, the texts keep their old
     * values, but progress is set to 0.
     */
    private fun updateProgramInfo(state: ControlsState) {
        state.epg?.let { epg ->
            val times = livePlaybackTimeFormatter.formatClockSeconds(epg.start) + " - " + livePlaybackTimeFormatter.formatClockSeconds(epg.stop)
            binding?.programTime?.text = times
            binding?.programTitle?.text = epg.entityCommon?.presentationTitle ?: epg.title
        }

        binding?.liveProgress?.setProgress(state.epg?.stop ?: 0)
    }

    /**
     * Sets the bar to the program's stop value, or 0 when no epg is present.
     */
    private fun updateProgress(state: ControlsState) {
        binding?.liveProgress?.setProgress(state.epg?.stop ?: 0)
    }


    /**
     * Duration in milliseconds becomes the seek bar max, so the progress set in updatePosition
     * uses the same unit.
     */
    private fun updateDuration(state: ControlsState) {
        binding?.totalTime?.text = formatter.formatTime(state.duration)
        binding?.seekBar?.setMax(state.duration.toInt())
    }

    private fun updatePlayButton(state: ControlsState) {
        binding?.playPauseButton?.isSelected = state.isPlaying
    }

    private fun bindCenterButton(button: View?) {
        button?.setOnClickListener { handleCenterButtonClick(it) }
    }


    /**
     * The image is set only once a binding exists. The listener decides between pause and resume
     * when clicked.
     */
    private fun bindPlayPauseButton(button: ImageButton?) {
        if (binding != null && button != null) button.setImageResource(DrawableIds.PLAY_PAUSE)
        button?.setOnClickListener { onPlayPauseClick(it) }
    }

    /**
     * Clicks go to the caller's listener. Focus changes recolor the label text.
     */
    private fun bindSubtitlesButton(button: View?, label: TextView?, subtitlesClickedListener: () -> Unit) {
        button?.setOnClickListener {
            onSubtitlesClick(subtitlesClickedListener, it)
        }

        button?.setOnFocusChangeListener { view, hasFocus ->
            onSubtitlesFocusChanged(label, view, hasFocus)
        }
    }

    /**
     * Same pattern as the subtitles button: clicks go to the caller, and focus recolors the label.
     */
    private fun bindBroadcastsButton(button: View?, label: TextView?, broadcastsClickedListener: () -> Unit) {
        button?.setOnClickListener {
            onBroadcastsClick(broadcastsClickedListener, it)
        }

        button?.setOnFocusChangeListener { view, hasFocus ->
            onBroadcastsFocusChanged(label, view, hasFocus)
        }
    }

    /**
     * Reads isPlaying from the stored state: pause when playing, resume otherwise.
     */
    private fun onPlayPauseClick(view: View) {
        if (state.isPlaying) {
            controls?.requestPause()
        } else {
            controls?.requestResume()
        }
    }

    private fun onSubtitlesClick(subtitlesClickedListener: () -> Unit, it: View?) {
        subtitlesClickedListener.invoke()
    }

    private fun onBroadcastsClick(broadcastsClickedListener: () -> Unit, it: View?) {
        broadcastsClickedListener.invoke()
    }

    /**
     * The colors are resolved through the label's own context theme. A null label is ignored.
     */
    private fun onSubtitlesFocusChanged(
        label: TextView?,
        view: View?,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            label?.setTextColor(label.context.resources.getColor(DimenIds.FOCUSED_COLOR, label.context.theme))
        } else {
            label?.setTextColor(label.context.resources.getColor(DimenIds.UNFOCUSED_COLOR, label.context.theme))
        }
    }

    private fun onBroadcastsFocusChanged(
        label: TextView?,
        view: View?,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            label?.setTextColor(label.context.resources.getColor(DimenIds.FOCUSED_COLOR, label.context.theme))
        } else {
            label?.setTextColor(label.context.resources.getColor(DimenIds.UNFOCUSED_COLOR, label.context.theme))
        }
    }

    /**
     * There are three cases. Start-over shows the watch-live label with rewind and forward. A
     * program with a transmission id shows the start-over label with rewind only. Anything else
     * hides all three buttons.
     */
    private fun updateControlVisibility(state: ControlsState) {
        if (state.isLiveStartOver) {
            showWatchLiveLabel()
            binding?.fastRewindButton?.visibility = View.VISIBLE
            binding?.fastForwardButton?.visibility = View.VISIBLE
        } else if (hasProgramInfo(state)) {
            showStartOverLabel()
            binding?.fastRewindButton?.visibility = View.VISIBLE
            binding?.fastForwardButton?.visibility = View.GONE
        } else {
            binding?.startOverButton?.visibility = View.GONE
            binding?.fastRewindButton?.visibility = View.GONE
            binding?.fastForwardButton?.visibility = View.GONE
        }
    }

    private fun bindSeekBar(seekBar: TVSeekBar) {
        seekUiBinder.bindSeekBar(seekBar)
    }

    private fun bindLiveIndicator(liveIndicator: View?) {
        seekUiBinder.bindFastForwardButton(liveIndicator)
    }

    /**
     * The click handler reads the epg from the stored state when clicked.
     */
    private fun bindVodSelector (
        vodSelector: View?,
        vodSelectedListener: (Entity) -> Unit
    ) {
        vodSelector?.setOnClickListener { onVodSelected(it, vodSelectedListener) }
    }

    /**
     * Also moves focus to the start-over button each time it is shown. The null check guards the
     * root dereference below.
     */
    private fun showStartOverLabel() {
        if (binding == null) return
        binding?.startOverButton?.visibility = View.VISIBLE
        binding?.startOverButton?.text = binding?.root!!.context.getText(StringResources.START_OVER_LABEL)
        binding?.startOverButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(binding?.root!!.context, DrawableIds.START_OVER_ICON), null, null, null
        )
        binding?.startOverButton?.requestFocus()
    }

    /**
     * Unlike showStartOverLabel, this leaves focus where it is.
     */
    private fun showWatchLiveLabel() {
        if (binding == null) return
        binding?.startOverButton?.visibility = View.VISIBLE
        binding?.startOverButton?.text = binding?.root!!.context.getText(StringResources.WATCH_LIVE_LABEL)
        binding?.startOverButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(binding?.root!!.context, DrawableIds.LIVE_ICON), null, null, null
        )
    }

    /**
     * Nothing happens when the stored state has no epg or no entityCommon.
     */
    private fun onVodSelected(view: View,
                              vodSelectedListener: (Entity) -> Unit) {
        val epg = state.epg ?: return
        val entity = epg.entityCommon ?: return
        vodSelectedListener.invoke(entity.toEntity())
    }

    /**
     * A single listener whose behavior depends on isLiveStartOver at click time.
     */
    private fun bindStartOverButton(
        startOverButton: View?,
        startOverClickedListener: (Epg, Boolean) -> Unit,
        startLiveClickedListener: () -> Unit
    ) {
        startOverButton?.setOnClickListener {
            handleStartLiveClick(startLiveClickedListener, startOverClickedListener, it)
        }
    }

    /**
     * When live, not in start-over and with program info, the click starts over using the state
     * captured here. A later state reaches the lambda only through a rebind. Otherwise the click
     * listener is cleared and the button is handed to the binder's fast-rewind handling.
     */
    private fun bindRestartButton(restartButton: View?, state: ControlsState) {
        if(isLive && !state.isLiveStartOver && hasProgramInfo(state)) {
            restartButton?.setOnClickListener { onRestartClick(state, it) }
        } else {
            restartButton?.setOnClickListener(null)
            seekUiBinder.bindFastRewindButton(restartButton)
        }

    }

    /**
     * The image is set only once a binding exists. The listener runs stop or restart.
     */
    private fun bindSkipButton(button: ImageButton?) {
        if (binding != null && button != null) button.setImageResource(DrawableIds.SKIP)
        button?.setOnClickListener { onSkipClick(it) }
    }

    /**
     * Playing requests stop; otherwise it requests restart.
     */
    private fun onSkipClick(view: View) {
        if (state.isPlaying) {
            controls?.requestStop()
        } else {
            controls?.requestRestart()
        }
    }

    /**
     * Example: an epg with an empty, non-null subPrograms list is judged by its own
     * transmissionId. Otherwise the sub-program airing now must have a non-empty transmissionId.
     * Null subPrograms, no current sub-program, or a null id gives false.
     */
    private fun hasProgramInfo(state: ControlsState): Boolean {
        if(state.epg != null && state.epg?.subPrograms != null && state.epg?.subPrograms?.size == 0) {
            return state.epg?.transmissionId?.isNotEmpty() ?: false
        }
        val subProgram = findCurrentSubProgram(state) ?: return false
        return subProgram.transmissionId?.isNotEmpty() ?: false
    }

    /**
     * Starts over with the flag true, then schedules a seek 15000 ms back from the position.
     */
    private fun onRestartClick(state: ControlsState, view: View?) {
        val epg = state.epg ?: return
        startOverListener.invoke(epg, true)
        scheduleSeek(15000L)
    }

    /**
     * Returns to the live layout: skip handling on playPauseButton, the progress bar shown, and
     * the controls layout unbound from the seek binder.
     */
    private fun showLiveControls(newState: ControlsState) {
        updateControlVisibility(newState)
        bindSkipButton(binding?.playPauseButton)
        binding?.liveProgress?.showProgressBar()

        val controlsLayout = binding?.liveProgress?.findViewById<ConstraintLayout>(ViewIds.CONTROLS_LAYOUT)
        seekUiBinder.unbindLayout(controlsLayout)
    }

    /**
     * The start-over layout: play/pause handling, the live label, and the controls layout bound to
     * the seek binder for seeking.
     */
    private fun showVodControls(newState: ControlsState) {
        updateControlVisibility(newState)
        bindPlayPauseButton(binding?.playPauseButton)
        binding?.liveProgress?.showLiveLabel()

        val controlsLayout = binding?.liveProgress?.findViewById<ConstraintLayout>(ViewIds.CONTROLS_LAYOUT)
        seekUiBinder.bindLayout(controlsLayout)
    }

    /**
     * In start-over, this returns to live. Otherwise it starts over from the program with the flag
     * false, and one second later seeks to 1000 ms. Nothing happens without an epg.
     */
    private fun handleStartLiveClick(
        startLiveClickedListener: () -> Unit,
        startOverClickedListener: (Epg, Boolean) -> Unit,
        view: View?
    ) {
       if(state.isLiveStartOver) {
            startLiveClickedListener.invoke()
        } else {
            state.epg?.let {
                startOverClickedListener.invoke(it, false)
                scheduleResume()
            }
        }
    }

    private fun handleCenterButtonClick(view: View?) {
        if (state.isPlaying) {
            controls?.requestPause()
        } else {
            controls?.requestResume()
        }
    }

    /**
     * In live mode with program info, focus goes to the start-over button; otherwise it goes to
     * playPauseButton.
     */
    fun requestFocusOnControls() {
        if(isLive && hasProgramInfo(state)) {
            binding?.startOverButton?.requestFocus()
        } else {
            binding?.playPauseButton?.requestFocus()
        }
    }

    /**
     * Runs only when the seek bar has focus. The preview is positioned first, and the bitmap
     * arrives later through the callback passed to updateSeekProgress.
     */
    fun showThumbnailPreview(position: Long) {
        val navigator = binding ?: return
        val seekBar = navigator.seekBar
        if (seekBar == null || !seekBar.hasFocus()) return
        navigator.thumbsImageView?.let { thumbsView ->
            showThumbnail(thumbsView)
            val x = calculateThumbX(thumbsView, seekBar)
            thumbsView.translationX = x
            controls?.updateSeekProgress(position) { bitmap: Bitmap -> setThumbnailBitmap(thumbsView, bitmap) }
        }
    }

    /**
     * Only GONE is switched to VISIBLE. An INVISIBLE view stays invisible.
     */
    private fun showThumbnail(imageView: ImageView) {
        if (imageView.visibility == View.GONE)
            imageView.visibility = View.VISIBLE
    }

    private fun setThumbnailBitmap(thumbsView: ImageView, bitmap: Bitmap) {
        thumbsView.setImageBitmap(bitmap)
    }

    /**
     * Posts on the main looper after DELAY_MILLIS (1000 ms). The argument is passed on as the
     * offset subtracted from the position.
     */
    private fun scheduleSeek(delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ seekToPosition(delayMillis) }, DELAY_MILLIS)
    }

    /**
     * Example: a thumb width of 200 gives a half of 100. With seek bar right 1000 and root padding
     * 40, seekBarRight is 960. knobX 50 gives 0, knobX 900 gives 760, and knobX 500 gives 400.
     */
    private fun calculateThumbX(thumbView: View, seekBar: TVSeekBar): Float {
        val thumbWidthHalf = thumbView.width / WIDTH_DIVIDER
        val position = binding?.seekBar?.knobX ?: NO_POSITION_OFFSET
        val seekBarRight = seekBar.right.toFloat() - (binding?.root?.paddingStart?.toFloat() ?: 0f)
        return when {
            position < thumbWidthHalf -> NO_POSITION_OFFSET
            position + thumbWidthHalf > seekBarRight -> seekBarRight - thumbView.width
            else -> position - thumbWidthHalf
        }
    }

    /**
     * With position 40000 and offset 15000, this seeks to 25000. With position 10000, the seek
     * goes to 0.
     */
    private fun seekToPosition(delayMillis : Long) {
        // The position is read when the delayed runnable runs, not at click time. Start-over is
        // enabled before the seek request.
        controls?.setLiveStartOver()
        var offset = delayMillis
            if(state.position >= offset) {
                offset = state.position - offset
            } else {
                offset = 0L
        }
        controls?.requestSeekTo(offset)
    }

    /**
     * Runs resumePlayback after the same 1000 ms delay used by scheduleSeek.
     */
    private fun scheduleResume() {
        Handler(Looper.getMainLooper()).postDelayed(::resumePlayback, DELAY_MILLIS)
    }

    /**
     * Seeks to 1000 ms, which is EPG_START_DELAY_SECONDS converted to milliseconds.
     */
    private fun resumePlayback() {
        controls?.setLiveStartOver()
        controls?.requestSeekTo(TimeUnit.SECONDS.toMillis(EPG_START_DELAY_SECONDS))
    }

    /**
     * Returns the first sub-program in list order whose start and stop strictly bracket the
     * current epoch time. It returns null without an epg, a subPrograms list, or a match.
     */
    private fun findCurrentSubProgram(state:ControlsState): SubProgram? {

        val currentTime = epochTimeProvider.epochTime()

        return state.epg?.subPrograms?.let {
            it.firstOrNull { subProgram ->
                (subProgram.start.toLong()) < currentTime &&
                        (subProgram.stop.toLong()) > currentTime
            }
        }
    }


    /**
     * The VOD button is visible only when the epg entity has a non-empty guid.
     */
    private fun updateDescription(state: ControlsState) {
        val entity = state.epg?.entityCommon
        val guid = entity?.guid
        if (guid.isNullOrEmpty()) {
            binding?.playVodButton?.visibility = View.GONE

            return
        }

        binding?.playVodButton?.visibility = View.VISIBLE

    }

    /**
     * Adds the translation to the label's layout right and compares the result with totalTime's
     * left. A missing view counts as 0.
     */
    private fun isThumbOverlapping(x: Float): Boolean {
        val thumbRight = (binding?.currentTimeView?.right ?: 0) + x
        val durationTextLeft = binding?.totalTime?.left ?: 0
        return thumbRight >= durationTextLeft
    }

    /**
     * Resource ID constants used by the presenter.
     */
    private object ViewIds {
        const val CONTROLS_LAYOUT: Int = R.id.app_controls_layout
    }

    private object DimenIds {
        const val FOCUSED_COLOR = R.color.tv2_secondary_base
        const val UNFOCUSED_COLOR = R.color.tv2_high_contrast
    }

    private object StringResources {
        const val WATCH_LIVE_LABEL = R.string.tv2_app_controls_exit_time_shift_label
        const val START_OVER_LABEL = R.string.tv2_app_controls_select_to_start_over

    }

    private object DrawableIds {
        const val START_OVER_ICON = R.drawable.apps_player_media2_tv_ic_refresh
        const val LIVE_ICON = R.drawable.apps_movie_epg_live_on
        const val PLAY_PAUSE = R.drawable.selector_playpause_button
        const val SKIP = R.drawable.selector_fastforward_button
    }

    /**
     * DELAY_MILLIS is the post delay for both the restart seek and the start-over resume.
     */
    companion object {
        private const val DELAY_MILLIS: Long = 1000
        private const val EPG_START_DELAY_SECONDS: Long = 1
        private const val NO_POSITION_OFFSET: Float = 0f
        private const val WIDTH_DIVIDER: Float = 2f
    }
}
