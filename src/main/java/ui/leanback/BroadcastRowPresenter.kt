/*
 * Presents a leanback row inflated from a grid section, sets its grid up as horizontal and passes
 * each row selection change to the constructor callback. It keeps a reference to the current row
 * view holder so callers can show or clear broadcast details and move the grid selection in that
 * row.
 */
package ui.leanback

import app.row.BaseRowPresenter
import app.ui.binding.GridSectionBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.lanmevel.setupHorizontalGrid
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * Only the most recently created or bound row view holder is kept. clearBroadcast, selectPosition and
 * bindBroadcast act on that row alone and do nothing while none is held.
 */
class BroadcastRowPresenter(private val onRowSelectedAction: (Boolean) -> Unit) : BaseRowPresenter() {
    /**
     * Set on creation and again on bind, and cleared on every unbind, even when a holder other
     * than the one held is unbound.
     */
    private var rowViewHolder: ListRowPresenter.ViewHolder? = null

    override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
        val binding = GridSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.gridView.setupHorizontalGrid()
        return BroadcastRowViewHolder(binding, this).also { rowViewHolder = it }
    }

    fun clearBroadcast() {
        (rowViewHolder as? BroadcastRowViewHolder)?.hideContent()
    }

    fun selectPosition(position: Int) {
        rowViewHolder?.gridView?.selectedPosition = position
    }

    fun bindBroadcast(broadcast: Entity.Broadcast) {
        (rowViewHolder as? BroadcastRowViewHolder)?.showBroadcast(broadcast)
    }

    override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
        // The callback runs before the base class handles the selection.
        onRowSelectedAction.invoke(selected)
        super.onRowViewSelected(holder, selected)
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(holder, item)
        // A holder that is not a ListRowPresenter.ViewHolder leaves the field null.
        rowViewHolder = holder as? ListRowPresenter.ViewHolder
    }

    override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.onUnbindRowViewHolder(holder)
        rowViewHolder = null
    }
}
