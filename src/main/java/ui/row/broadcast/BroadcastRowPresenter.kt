/*
 * Presents each BroadcastRow as a horizontal grid under a header that shows a logo, a title or
 * nothing. createRowViewHolder inflates a grid-with-title layout and wraps it in a
 * BroadcastRowViewHolder. onBindRowViewHolder then passes that holder the row's BroadcastRowHeader
 * and whether its adapter is empty. The alignment facet and header presenter are set once in init
 * and shared by every row.
 */
package ui.row.broadcast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.presenters.RowHeaderTextPresenter
import app.row.BaseRowPresenter
import app.lanmevel.setupHorizontalGrid
import app.ui.binding.GridWithTitleBinding

class BroadcastRowPresenter : BaseRowPresenter() {

    /**
     * Each item aligns on its text view's baseline, shifted 20 percent into the item, rather than
     * on its top edge.
     */
    private val itemAlignmentFacet: ItemAlignmentFacet = ItemAlignmentFacet().apply {
        this.alignmentDefs = arrayOf(
            ItemAlignmentFacet.ItemAlignmentDef().apply {
                this.setAlignedToTextViewBaseline(true)
                this.itemAlignmentOffsetPercent = 20.0f
            }
        )
    }

    /**
     * Both settings are made at construction, so every row holder created later already uses them.
     */
    init {
        super.setFacet(ItemAlignmentFacet::class.java, itemAlignmentFacet)
        super.setHeaderPresenter(RowHeaderTextPresenter())
    }

    /**
     * setupHorizontalGrid runs on each newly inflated grid before the holder wraps it.
     */
    override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
        val gridWithTitleBinding = GridWithTitleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        gridWithTitleBinding.gridView.setupHorizontalGrid()
        return BroadcastRowViewHolder(gridWithTitleBinding, this)
    }

    /**
     * The base bind runs first and the header and visibility are set after it. The casts throw if
     * the row is not a BroadcastRow or its header is not a BroadcastRowHeader.
     */
    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(holder, item)
        val row = item as BroadcastRow
        val header = row.headerItem as BroadcastRowHeader
        // An empty adapter, with size 0, hides the whole row.
        val hasItems = row.adapter.size() > 0
        (holder as BroadcastRowViewHolder).bind(header, hasItems)
    }

    companion object
}
