/*
 * Presents one row of related videos and remembers the view holder it last bound, so callers can
 * scroll that row to the start or toggle its progress text. The reference is set in
 * onBindRowViewHolder and cleared on unbind, so those calls do nothing while no row is bound.
 * Changes in row selection are passed to the onRowSelected callback after leanback's own handling.
 */
package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.row.BaseRowPresenter
import app.lanmevel.GridViewUtils
import app.ui.binding.GridRowBinding

class RelatedVideosPresenter(private val onRowSelected: (Boolean) -> Unit): BaseRowPresenter() {
    companion object

    private var boundViewHolder: ListRowPresenter.ViewHolder? = null
    private val alignmentFacet: ItemAlignmentFacet = ItemAlignmentFacet()
    private val alignmentDef: ItemAlignmentFacet.ItemAlignmentDef = ItemAlignmentFacet.ItemAlignmentDef()

    /**
     * Items are aligned to the text view baseline at a 90 percent offset, and the facet is
     * registered as this presenter's ItemAlignmentFacet.
     */
    init {
        alignmentDef.setAlignedToTextViewBaseline(true)
        alignmentDef.itemAlignmentOffsetPercent = 90f
        alignmentFacet.alignmentDefs = arrayOf(alignmentDef)
        setFacet(ItemAlignmentFacet::class.java, alignmentFacet)
    }

    override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
        val binding = GridRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val grid = binding.itemContainerToolbar
        // The grid is configured before the holder wraps it; GridRowViewHolder is the type that
        // the progress methods cast to.
        GridViewUtils.configure(grid)
        return GridRowViewHolder(binding, this)
    }

    fun scrollToStart() {
        boundViewHolder?.gridView?.scrollToPosition(0)
    }

    fun hideRowProgress() {
        // The as? cast yields null when no holder is bound or the holder is another type, and the
        // call then does nothing.
        val rowViewHolder = boundViewHolder as? GridRowViewHolder?
        rowViewHolder?.hideProgress()
    }

    fun showRowProgress() {
        val rowViewHolder = boundViewHolder as? GridRowViewHolder?
        rowViewHolder?.showProgress()
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(viewHolder, item)
        boundViewHolder = viewHolder as ListRowPresenter.ViewHolder
    }

    override fun onRowViewSelected(viewHolder: RowPresenter.ViewHolder, selected: Boolean) {
        super.onRowViewSelected(viewHolder, selected)
        // Runs after the superclass has updated the row's selected state.
        onRowSelected.invoke(selected)
    }

    override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.onUnbindRowViewHolder(holder)
        boundViewHolder = null
    }
}
