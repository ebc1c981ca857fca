/*
 * Leanback row presenter for a subtitles controls row. It inflates a FullPlayerControlsBinding,
 * wraps it in a PlaybackRowHolder together with the controls and the subtitle-click listener, and
 * remembers the bound holder. hideControls, showControls and resetControls forward to that holder
 * and do nothing while no row is bound.
 */
package app.playback3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.leanback.widget.RowPresenter
import app.controls.PlayerControlsPresenter
import app.ui.binding.FullPlayerControlsBinding

/**
 * Player controls presenter.
 *
 * This presented is used to manage a single row of the playback fragment. It will present the
 * player controls based on a [PlayerControlsPresenter] definition.
 */
class SubtitlesPlaybackPresenter(
    private val controls: PlayerControlsPresenter,
    private val subtitlesClickedListener: () -> Unit
) : PlaybackRowPresenter() {

    /**
     * Holds the last inflated binding. getBinding throws if it is read before createRowViewHolder
     * has run.
     */
    private var binding: FullPlayerControlsBinding? = null
    private val getBinding get() = binding!!
    private var currentViewHolder: PlaybackRowHolder? = null

    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    fun hideControls() {
        currentViewHolder?.hideControls()
    }

    /**
     * Despite its name, showControls only moves focus to the play button. resetControls is the
     * method that calls the holder's showControls.
     */
    fun showControls() {
        currentViewHolder?.focusPlayButton()
    }

    fun resetControls() {
        currentViewHolder?.showControls()
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        binding = FullPlayerControlsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The binding is set on the line above, so getBinding cannot fail here.
        return PlaybackRowHolder(getBinding, controls, subtitlesClickedListener)
    }

    /**
     * The item reaches the holder as a TitledRow, or as null when it is any other type.
     */
    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(viewHolder, item)
        (viewHolder as? PlaybackRowHolder)?.let { holder ->
            holder.bind(item as? TitledRow)
            currentViewHolder = holder
        }
    }

    override fun onReappear(rowViewHolder: RowPresenter.ViewHolder) {
        (rowViewHolder as? PlaybackRowHolder)?.focusPlayButton()
        super.onReappear(rowViewHolder)
    }

    override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
        super.onUnbindRowViewHolder(vh)
        // Cleared whichever holder was unbound, so the forwarding methods become no-ops.
        currentViewHolder = null
    }
}
