/*
 * Supplies the single controls row for a leanback playback screen. Each row view holder is
 * inflated from the floating button layout and wrapped in a PlaybackRowViewHolder, which hands its
 * views to the shared PlayerControlsPresenter. On bind, a PlaybackControlsViewHolder gets its
 * focus listeners attached and is kept as the bound holder.
 */
package dk.tv2.tv2playtv.recovery.playback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.PlaybackRowPresenter
import androidx.leanback.widget.RowPresenter
import app.controls.PlayerControlsPresenter
import app.ui.binding.FloatingButtonBinding
import app.playback3.PlaybackControlsViewHolder

internal class ControlsRowPresenter(
    private val controls: PlayerControlsPresenter
) : PlaybackRowPresenter() {
    private var boundHolder: PlaybackControlsViewHolder? = null

    /**
     * Turns off the row header and leanback's selection dimming, so the row shows only its own
     * views.
     */
    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val binding = FloatingButtonBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PlaybackRowViewHolder(binding, controls)
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(viewHolder, item)
        if (viewHolder is PlaybackControlsViewHolder) {
            viewHolder.bindFocusListeners()
            boundHolder = viewHolder
        }
    }
}
