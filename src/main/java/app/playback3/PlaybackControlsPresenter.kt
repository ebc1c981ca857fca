/*
 * Leanback row presenter that builds the player-controls row, choosing its layout by isVod, and
 * keeps the bound holder so that hideControls and showControls can reach it. Creation wraps the
 * inflated binding in a ControlsBinding and hands it, with every listener, to
 * PlaybackControlsViewHolder, whose constructor binds the controls. Binding then attaches the
 * focus listeners and records the holder. Unbinding clears the holder, so show and hide do nothing
 * while no row is bound.
 */
package app.playback3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.leanback.widget.RowPresenter
import app.controls.PlayerControlsPresenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import app.ui.binding.LiveControlsBinding
import app.ui.binding.LiveProgressBinding

/**
 * Player controls presenter.
 *
 * This presented is used to manage a single row of the playback fragment. It will present the
 * player controls based on a [PlayerControlsPresenter] definition.
 */
class PlaybackControlsPresenter(
    private val controls: PlayerControlsPresenter,
    private val isVod: Boolean,
    private val vodSelectedListener: (Entity) -> Unit,
    private val startOverClickedListener: (Epg, Boolean) -> Unit,
    private val playLiveListener: (Boolean) -> Unit,
    private val subtitlesClickedListener: () -> Unit,
    private val broadcastsClickedListener: () -> Unit
) : PlaybackRowPresenter() {

    /**
     * Set on bind and cleared on unbind. Only the most recently bound holder is kept.
     */
    private var currentViewHolder: PlaybackControlsViewHolder? = null

    /**
     * The row has no header presenter and no select dimming effect.
     */
    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    fun hideControls() {
        currentViewHolder?.hideRow()
    }

    fun showControls() {
        currentViewHolder?.showRow()
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // VOD content gets the full layout with transport buttons, and anything else gets the
        // smaller progress layout. Inflating with attachToRoot false leaves attaching the view to
        // the row container.
        val binding = if (isVod) {
            FullControlsHolder(LiveControlsBinding.inflate(inflater, parent, false))
        } else {
            SimpleControlsHolder(LiveProgressBinding.inflate(inflater, parent, false))
        }
        return PlaybackControlsViewHolder(
            binding,
            controls,
            isVod,
            vodSelectedListener,
            startOverClickedListener,
            playLiveListener,
            subtitlesClickedListener,
            broadcastsClickedListener
        )
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(viewHolder, item)
        (viewHolder as? PlaybackControlsViewHolder)?.let { holder ->
            holder.bindFocusListeners()
            // A later bind replaces any earlier holder, so hide and show reach only the last row
            // bound.
            currentViewHolder = holder
        }
    }

    /**
     * When the row comes back into view, focus returns to the default control before the base
     * presenter handles the reappearance.
     */
    override fun onReappear(rowViewHolder: RowPresenter.ViewHolder) {
        (rowViewHolder as? PlaybackControlsViewHolder)?.focusDefault()
        super.onReappear(rowViewHolder)
    }

    override fun onUnbindRowViewHolder(vh: RowPresenter.ViewHolder) {
        super.onUnbindRowViewHolder(vh)
        // Cleared whichever holder was unbound, so hide and show are no-ops until the next bind.
        currentViewHolder = null
    }
}
