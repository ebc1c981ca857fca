/*
 * Binds a TV playback overlay's views to playback state and to user actions. bind stores the view
 * binding and the controls, then wires click and focus listeners, choosing live or on-demand
 * handlers by the live flag. updateState redraws every element from a PlaybackState, while
 * applyStateChange redraws only the parts whose fields differ from the stored state. Both end by
 * storing the new state, which click listeners read when clicked and which is the baseline for the
 * next comparison. In live mode a change of isStartOver swaps play/pause handlers and seek
 * enabling, and start-over or start-live clicks post a seek to the main looper one second later.
 */
package dk.tv2.tv2playtv.playback.controls

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cf.DurationFormatter
import cf.PlaybackBinding
import dd.ColorRes
import dd.DrawableResources
import dd.FragmentContainerIds
import dd.StringResources
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import dk.tv2.tv2playtv.apollo.entity.entity.SubProgram
import dk.tv2.tv2playtv.utils.extension.loadImage
import dk.tv2.tv2playtv.utils.extension.toVodItem
import dk.tv2.tv2playtv.utils.widget.TVSeekBar
import dk.tv2.tv2playtv.utils.widget.TvLiveProgressBar
import eg.TimeFormatter
import xg.EpochTimeProvider
import java.util.concurrent.TimeUnit

/**
 * The formatters and the clock are constructor parameters with defaults, so the current-programme
 * lookup and both bar-range updates read time from whatever EpochTimeProvider is passed in.
 */
class OnScreenControlsBinder(
    private val seekUiBinder: SeekUiBinder,
    private val formatter: DurationFormatter = DurationFormatter(),
    private val livePlaybackTimeFormatter: TimeFormatter = TimeFormatter(),
    private val epochTimeProvider: EpochTimeProvider = EpochTimeProvider.Default,
) {
    /**
     * Builds the SeekUiBinder from the given SeekClient and keeps the default formatters and
     * clock.
     */
    constructor(seekClient: SeekClient) : this(SeekUiBinder(seekClient))

    /**
     * Binding and controls stay null until bind; before that, every update and click path goes
     * through safe calls and does nothing.
     */
    private var binding: PlaybackBinding? = null
    private var controls: TvControls? = null
    /**
     * Last applied state. Click listeners read it at click time, not at bind time, and
     * applyStateChange compares against it, so it must be replaced only after those comparisons.
     */
    private var state: PlaybackState = PlaybackState()
    /**
     * Set by each bind. It decides between live and on-demand wiring and which update steps run.
     */
    private var live: Boolean = false
    /**
     * Empty until a live bind. The rewind click lambda reads this field when clicked, so it uses
     * the listener even though bind assigns it after wiring the rewind button.
     */
    private var startOverClickedListener: (Epg, Boolean) -> Unit = { _, _ -> }

    private fun bindSeekBar(tvSeekBar: TVSeekBar) {
        seekUiBinder.bindSeekBar(tvSeekBar)
    }

    /**
     * In start-over, the button returns to live via playLiveListener. Otherwise it reopens the
     * current programme through the start-over listener with false and, one second later, seeks to
     * position 1. Without an epg the click does nothing.
     */
    private fun bindStartLiveButton(startLiveButton: View?, vodSelectedListener: (Epg, Boolean) -> Unit, playLiveListener: () -> Unit) {
        startLiveButton?.setOnClickListener {
            if (state.isStartOver) {
                playLiveListener.invoke()
            } else {
                state.epg?.let {
                    vodSelectedListener.invoke(it, false)
                    scheduleSeekToLive()
                }
            }
        }
    }

    /**
     * Start-over variant: it uses the plain pause/play controls, unlike bindPlaybackButton, which
     * uses the live ones. applyVodState and applyLiveState swap between the two.
     */
    private fun bindPlayPauseButton(playbackPlayPauseButton: ImageButton?) {
        binding?.let {
            playbackPlayPauseButton?.setImageResource(DrawableResources.playPause)
        }
        playbackPlayPauseButton?.setOnClickListener {
            if (state.isPlaying) {
                controls?.pause()
            } else {
                controls?.play()
            }
        }
    }

    private fun bindSubtitlesButton(subtitlesToggle: View?, subtitlesButton: TextView?, subtitlesClickedListener: () -> Unit) {
        subtitlesToggle?.setOnClickListener {
            subtitlesClickedListener.invoke()
        }

        // Focus lands on the toggle view, so the separate text view is recoloured here to follow
        // it.
        subtitlesToggle?.setOnFocusChangeListener { _, hasFocus ->
            subtitlesButton?.let {
                it.setTextColor(
                    it.context.resources.getColor(
                        if (hasFocus) ColorRes.focusedText
                        else ColorRes.unfocusedText,
                        it.context.theme,
                    ),
                )
            }
        }
    }

    /**
     * Keeps the view inside the bar. With a view 200 wide (half 100) and barEnd 1000: thumb centre
     * 50 gives 0, 950 gives 800 because 1050 would pass the end, and 500 gives 400.
     */
    private fun calculateThumbX(
        targetView: View,
        seekBar: TVSeekBar,
    ): Float {
        val halfView = targetView.width / 2f
        val thumbCenter = binding?.seekBar()?.getPlayerThumbCenterX() ?: 0f
        // The bar end is the seek bar's right edge minus the root's start padding; with no binding
        // the padding counts as zero.
        val barEnd = seekBar.right - (binding?.rootView()?.paddingStart?.toFloat() ?: 0f)
        return when {
            thumbCenter < halfView -> 0f
            thumbCenter + halfView > barEnd -> barEnd - targetView.width
            else -> thumbCenter - halfView
        }
    }

    /**
     * Matches only a programme that strictly contains now, so one starting exactly at now is
     * skipped. The first match in list order wins, and a null epg or null sub-programme list gives
     * null.
     */
    private fun findCurrentSubProgram(state: PlaybackState): SubProgram? {
        val now = epochTimeProvider.currentTimeSeconds()
        val programInChannel = state.epg?.subPrograms ?: return null
        return programInChannel.firstOrNull { subProgram ->
            subProgram.startTime < now && subProgram.endTime > now
        }
    }

    /**
     * An epg with an empty sub-programme list uses its own startOverId. In every other case,
     * including a null epg, it needs a current sub-programme with a non-empty startOverId, so a
     * null epg yields false.
     */
    private fun hasProgramInfo(state: PlaybackState) = with(state.epg) {
        val subProgram = this?.subPrograms
        if (this != null && subProgram != null && subProgram.isEmpty()) {
            this.startOverId.isNotEmpty()
        } else {
            findCurrentSubProgram(state)?.startOverId?.isNotEmpty() == true
        }
    }

    /**
     * Adds positionText's right edge to newX and compares the sum with the duration label's left
     * edge. For example, newX 300, right 120 and left 400 give 420 >= 400, and the caller then
     * hides the label.
     */
    private fun isThumbClearOfEdge(newX: Float) = newX + (binding?.positionText()?.right
        ?: 0) >= (binding?.durationText()?.left ?: 0)

    /**
     * Live mode: live play/pause handlers, the progress bar in live mode, and seeking disabled on
     * the seek layout inside the live progress bar.
     */
    private fun applyLiveState(state: PlaybackState) {
        updateControlsVisibility(state)
        bindPlaybackButton(binding?.playPauseButton())
        binding?.liveProgressBar()?.enterLiveMode()
        seekUiBinder.disableSeeking(binding?.liveProgressBar()?.findViewById<ConstraintLayout>(FragmentContainerIds.seekLayout))
    }

    /**
     * Start-over counterpart of applyLiveState: plain play/pause handlers, start-over bar mode,
     * seeking enabled.
     */
    private fun applyVodState(state: PlaybackState) {
        updateControlsVisibility(state)
        bindPlayPauseButton(binding?.playPauseButton())
        binding?.liveProgressBar()?.enterStartOverMode()
        seekUiBinder.enableSeeking(binding?.liveProgressBar()?.findViewById<ConstraintLayout>(FragmentContainerIds.seekLayout))
    }

    /**
     * Focus goes to the start-over button only in live mode with programme info; otherwise it goes
     * to play/pause.
     */
    fun requestInitialFocus() {
        if (live && hasProgramInfo(state)) {
            binding?.startOverButton()?.requestFocus()
        } else {
            binding?.playPauseButton()?.requestFocus()
        }
    }

    /**
     * The runnable reads the state field after the one-second delay, so the offset uses the
     * position known by then, not the one at click time.
     */
    private fun scheduleSeek(seek: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            controls?.prepareSeek()
            // Target is the position minus seek, or 0 when the position is below it; with
            // seek = 15000, a position of 60000 gives 45000 and a position of 10000 gives 0.
            val offset = if (state.position >= seek) state.position - seek else 0L
            controls?.seekTo(offset)
        }, 1000L)
    }

    private fun scheduleSeekToLive() {
        Handler(Looper.getMainLooper()).postDelayed({
            controls?.prepareSeek()
            controls?.seekTo(1)
        }, 1000L)
    }

    private fun updateThumbPosition(state: PlaybackState) {
        // Fraction of the duration played, e.g. position 30000 of 120000 gives 0.25. With a seek
        // bar 800 wide the thumb sits at 200.
        val progress = state.position.toFloat() / state.duration
        val seekBarW = binding?.seekBar()?.width ?: 0
        // Centres the label on the thumb. The label width is halved with integer division, so 101
        // gives 50; a negative result is clamped to 0 on the next line.
        val newX = (progress * seekBarW) - ((binding?.positionText()?.width ?: 0) / 2)
        val finalX = if (newX < 0) 0f else newX
        if (isThumbClearOfEdge(finalX)) {
            binding?.positionText()?.visibility = View.GONE
        } else {
            binding?.positionText()?.visibility = View.VISIBLE
            binding?.positionText()?.translationX = finalX
        }
    }

    private fun updateDuration(state: PlaybackState) {
        binding?.durationText()?.text = formatter.format(state.duration)
        binding?.seekBar()?.max = state.duration.toInt()
    }

    private fun updateImage(state: PlaybackState) {
        state.imageUrl?.let { imageUrl ->
            binding?.programImage()?.let { it.loadImage(imageUrl) }
        }
    }

    private fun updateProgramInfo(state: PlaybackState) {
        state.epg?.let {
            // Both ends use the live time formatter. The title prefers the entity's title and
            // falls back to the epg's own.
            val timeIntervalString = "${livePlaybackTimeFormatter.format(it.startTime)} - ${livePlaybackTimeFormatter.format(it.endTime)}"
            binding?.programTime()?.text = timeIntervalString
            binding?.programTitle()?.text = it.entity?.title ?: it.title
        }
        // Runs even without an epg and then sets the progress to 0.
        binding?.liveProgressBar()?.setProgress(state.epg?.endTime ?: 0)
    }

    private fun updatePlayPauseState(state: PlaybackState) {
        binding?.playPauseButton()?.isSelected = state.isPlaying
    }

    private fun updateLiveProgress(state: PlaybackState) {
        binding?.liveProgressBar()?.setProgress(state.epg?.endTime ?: 0)
    }

    private fun updateSecondaryButtonState(state: PlaybackState) {
        binding?.playPauseContainer()?.isSelected = state.isPlaying
    }

    private fun updatePositionDisplay(state: PlaybackState) {
        binding?.positionText()?.text = formatter.format(state.position)
        binding?.seekBar()?.let {
            it.progress = state.position.toInt()
            updateThumbPosition(state)
        }
    }

    private fun updateIconVisibility(state: PlaybackState) {
        binding?.subtitlesButton()?.visibility = if (state.hasSubtitles) View.VISIBLE else View.GONE
        binding?.subtitlesLabel()?.visibility = if (state.hasSubtitles) View.VISIBLE else View.GONE
    }

    private fun updateToggleState(state: PlaybackState) {
        binding?.subtitlesButton()?.isSelected = state.subtitlesEnabled
    }

    private fun showStartLiveLabel() {
        // Returns early when there is no binding or context, leaving the button as it was.
        val root = binding ?: return
        val context = root.rootView()?.context ?: return
        root.startOverButton()?.visibility = View.VISIBLE
        root.startOverButton()?.text = context.getText(StringResources.startLive)
        root.startOverButton()?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(context, DrawableResources.startLive),
            null,
            null,
            null,
        )
    }

    private fun showStartOverLabel() {
        val root = binding ?: return
        val context = root.rootView()?.context ?: return
        root.startOverButton()?.visibility = View.VISIBLE
        root.startOverButton()?.text = context.getText(StringResources.startOver)
        root.startOverButton()?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(context, DrawableResources.startOver),
            null,
            null,
            null,
        )
        // Unlike showStartLiveLabel, this also moves focus to the button, so every pass through
        // updateControlsVisibility's programme-info case pulls focus there.
        root.startOverButton()?.requestFocus()
    }

    /**
     * Live bar range: the current epoch seconds together with the epg's start and end, each 0 when
     * there is no epg.
     */
    private fun updateLiveBarRange(state: PlaybackState) {
        val startTimeForPlayedEpg = state.epg?.startTime ?: 0
        val endTimeForPlayedEpg = state.epg?.endTime ?: 0
        binding?.liveProgressBar()?.updateLiveProgress(epochTimeProvider.currentTimeSeconds(), startTimeForPlayedEpg, endTimeForPlayedEpg)
    }

    /**
     * Only GONE becomes VISIBLE; an INVISIBLE view stays as it is.
     */
    private fun makeVisible(view: ImageView) {
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Checked in order: start-over wins over programme info. Start-over shows the start-live label
     * with both seek buttons, programme info shows the start-over label with rewind only, and
     * anything else hides all three.
     */
    private fun updateControlsVisibility(state: PlaybackState) {
        when {
            state.isStartOver -> {
                showStartLiveLabel()
                binding?.rewindButton()?.visibility = View.VISIBLE
                binding?.forwardButton()?.visibility = View.VISIBLE
            }

            hasProgramInfo(state) -> {
                showStartOverLabel()
                binding?.rewindButton()?.visibility = View.VISIBLE
                binding?.forwardButton()?.visibility = View.GONE
            }

            else -> {
                binding?.startOverButton()?.visibility = View.GONE
                binding?.rewindButton()?.visibility = View.GONE
                binding?.forwardButton()?.visibility = View.GONE
            }
        }
    }

    private fun updateVodBarRange(state: PlaybackState) {
        val currentTime = epochTimeProvider.currentTimeSeconds()
        // Position and duration are milliseconds, truncated to whole seconds, so 90500 ms gives
        // 90.
        val currentPosition = TimeUnit.MILLISECONDS.toSeconds(state.position).toInt()
        val videoLength = TimeUnit.MILLISECONDS.toSeconds(state.duration).toInt()
        val startTimeForPlayedEpg = state.epg?.startTime ?: 0
        val endTimeForPlayedEpg = state.epg?.endTime ?: 0

        binding?.liveProgressBar()?.updateStartOverProgress(
            currentTime,
            currentPosition,
            videoLength,
            startTimeForPlayedEpg,
            endTimeForPlayedEpg,
        )
    }

    private fun updateTitleVisibility(state: PlaybackState) {
        val title = state.epg?.entity?.path
        // The on-demand title shows only when the epg entity has a non-empty path.
        binding?.vodTitle()?.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Hands the forward view to SeekUiBinder.bindForwardButton.
     */
    private fun unbindView(targetView: View?) {
        seekUiBinder.bindForwardButton(targetView)
    }

    /**
     * When the start-over case does not hold, the click listener is cleared and the view goes to
     * SeekUiBinder as a rewind button instead. The state passed in decides which wiring applies.
     */
    private fun bindStartOverControl(startOverView: View?, state: PlaybackState) {
        // Only allow rewind for channels with programme info
        if (live && !state.isStartOver && hasProgramInfo(state)) {
            startOverView?.setOnClickListener {
                state.epg?.let {
                    startOverClickedListener.invoke(it, true)
                    // Requests a start-over with true, then seeks 15 seconds back from the
                    // position reported one second later.
                    scheduleSeek(15 * 1000L)
                }
            }
            return
        }
        startOverView?.setOnClickListener(null)
        seekUiBinder.bindRewindButton(startOverView)
    }

    private fun bindPlaybackButton(playbackPlaybackButton: ImageButton?) {
        binding?.let {
            playbackPlaybackButton?.setImageResource(DrawableResources.livePlayPause)
        }
        playbackPlaybackButton?.setOnClickListener {
            if (state.isPlaying) {
                controls?.pauseLive()
            } else {
                controls?.playLive()
            }
        }
    }

    /**
     * The click converts the current epg's entity with toVodItem and does nothing when there is no
     * entity.
     */
    private fun bindVodSelectedListener(vodTitle: View?, vodSelectedListener: (Any) -> Unit) {
        vodTitle?.setOnClickListener {
            state.epg?.entity?.let {
                vodSelectedListener.invoke(it.toVodItem())
            }
        }
    }

    private fun bindPlayPauseView(playbackPlayPauseButton: View?) {
        playbackPlayPauseButton?.setOnClickListener {
            if (state.isPlaying) {
                controls?.pause()
            } else {
                controls?.play()
            }
        }
    }

    private fun initLiveProgressBar(progressBar: TvLiveProgressBar?) {
        progressBar?.setUp()
    }

    private fun bindBroadcastsButton(broadcastsButton: View?, broadcastsTextView: TextView?, broadcastsClickedListener: () -> Unit) {
        broadcastsButton?.setOnClickListener {
            broadcastsClickedListener.invoke()
        }

        broadcastsButton?.setOnFocusChangeListener { _, hasFocus ->
            broadcastsTextView?.let {
                it.setTextColor(
                    it.context.resources.getColor(
                        if (hasFocus) ColorRes.focusedText
                        else ColorRes.unfocusedText,
                        it.context.theme,
                    ),
                )
            }
        }
    }

    fun hideLiveBadges() {
        binding?.broadcastsLabel()?.visibility = View.GONE
        binding?.broadcastsButton()?.visibility = View.GONE
    }

    fun showLiveControls() {
        binding?.liveIcon()?.visibility = View.VISIBLE
        binding?.liveText()?.visibility = View.VISIBLE
        binding?.liveBadge()?.visibility = View.VISIBLE
        binding?.thumbnail()?.visibility = View.GONE
    }

    /**
     * Full refresh in a fixed order, with the state stored last. The live flag picks control
     * visibility over title visibility.
     */
    fun updateState(mediaItem: PlaybackState) {
        updatePlayPauseState(mediaItem)
        updateImage(mediaItem)
        updateLiveProgress(mediaItem)
        updateProgramInfo(mediaItem)
        updateSecondaryButtonState(mediaItem)
        updatePositionDisplay(mediaItem)
        updateDuration(mediaItem)
        updateIconVisibility(mediaItem)
        updateToggleState(mediaItem)
        if (live) {
            updateControlsVisibility(mediaItem)
        } else {
            updateTitleVisibility(mediaItem)
        }
        state = mediaItem
    }

    /**
     * Acts only while the seek bar has focus. It positions the preview before the bitmap arrives
     * through loadThumbnail's callback.
     */
    fun showSeekThumb(progress: Long) {
        val seekBar = binding?.seekBar()
        if (seekBar?.hasFocus() != true) return
        binding?.thumbnail()?.let { imageView ->
            makeVisible(imageView)
            imageView.translationX = calculateThumbX(imageView, seekBar)
            controls?.loadThumbnail(progress) { bmp ->
                imageView.setImageBitmap(bmp)
            }
        }
    }

    /**
     * Each check compares against the state stored by the previous call, so only changed fields
     * are redrawn.
     */
    fun applyStateChange(newState: PlaybackState) {
        if (newState.isPlaying != state.isPlaying) {
            updateSecondaryButtonState(newState)
        }
        if (newState.position != state.position) {
            updatePositionDisplay(newState)
        }
        if (newState.duration != state.duration) {
            updateDuration(newState)
        }
        if (newState.hasSubtitles != state.hasSubtitles) {
            updateIconVisibility(newState)
        }
        if (newState.subtitlesEnabled != state.subtitlesEnabled) {
            updateToggleState(newState)
        }
        if (newState.isPlaying != state.isPlaying) {
            updatePlayPauseState(newState)
        }
        // A new epg refreshes the programme text and bar. In live mode it also recomputes button
        // visibility and rebinds rewind for the new programme.
        if (newState.epg != state.epg) {
            updateLiveProgress(newState)
            updateProgramInfo(newState)
            if (live) {
                updateControlsVisibility(newState)
                bindStartOverControl(binding?.rewindButton(), newState)
            } else {
                updateTitleVisibility(newState)
            }
        }
        if (newState.imageUrl != state.imageUrl) {
            updateImage(newState)
        }
        // The bar range is redrawn on every call, not only on changes. Live mode picks the
        // start-over range or the live range by the new state; on-demand always uses the live
        // range.
        if (live) {
            if (newState.isStartOver != state.isStartOver) {
                bindStartOverControl(binding?.rewindButton(), newState)
                if (newState.isStartOver) {
                    applyVodState(newState)
                } else {
                    applyLiveState(newState)
                }
            }
            // Reads the new state, not the stored one from before this call.
            if (newState.isStartOver) {
                updateVodBarRange(newState)
            } else {
                updateLiveBarRange(newState)
            }
        } else {
            updateLiveBarRange(newState)
        }
        state = newState
    }

    /**
     * Stores the binding and controls, then wires listeners. The state from earlier updates
     * carries over, which is the default PlaybackState before any update.
     */
    fun bind(
        binding: PlaybackBinding,
        controls: TvControls,
        live: Boolean,
        vodSelectedListener: (Any) -> Unit,
        startOverClickedListener: (Epg, Boolean) -> Unit,
        startLiveClickedListener: () -> Unit,
        subtitlesClickedListener: () -> Unit,
        broadcastsClickedListener: () -> Unit,
    ) {
        this.binding = binding
        this.controls = controls
        this.live = live
        // The container gets plain pause/play while the button gets the live handlers until a
        // start-over switch rebinds it.
        bindPlayPauseView(binding.playPauseContainer())
        bindPlaybackButton(binding.playPauseButton())
        binding.seekBar()?.let { bindSeekBar(it) }
        unbindView(binding.forwardButton())
        // Uses the stored state, not one from this bind.
        bindStartOverControl(binding.rewindButton(), state)
        bindSubtitlesButton(binding.subtitlesButton(), binding.subtitlesLabel(), subtitlesClickedListener)
        bindBroadcastsButton(binding.broadcastsButton(), binding.broadcastsLabel(), broadcastsClickedListener)
        if (live) {
            this.startOverClickedListener = startOverClickedListener
            bindStartLiveButton(binding.startOverButton(), startOverClickedListener, startLiveClickedListener)
            initLiveProgressBar(binding.liveProgressBar())
        } else {
            bindVodSelectedListener(binding.vodTitle(), vodSelectedListener)
        }
    }
}
