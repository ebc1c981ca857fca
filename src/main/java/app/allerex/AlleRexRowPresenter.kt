/*
 * Presents a panel row in a Leanback browse list. It inflates one of two layouts and wraps it in a
 * view holder. On each bind it hands that holder the row's header panel, whether the row's adapter
 * has items, the layout flag and the click callback. Bound items must be AlleRexRow instances
 * carrying an AlleRexHeader.
 */
package app.allerex

import app.row.BaseRowPresenter
import app.presenters.RowHeaderTextPresenter
import app.lanmevel.GridViewUtils
import app.ui.binding.AlleRexCarouselBinding
import app.ui.binding.HorizontalGridBinding

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

class AlleRexRowPresenter(
    private val clickListener: (String) -> Unit = { },
    private val deckLayout: Boolean = false,
    alignmentOffsetPercent: Float = 20.0f
) : BaseRowPresenter() {
    private val alignmentFacet = ItemAlignmentFacet()
    private val alignmentDef = ItemAlignmentFacet.ItemAlignmentDef()

    init {
        // An offset of -1 disables the custom item alignment
        if (alignmentOffsetPercent != -1.0f) {
            // The single definition aligns items on their text baseline at the given percent
            // offset, 20 unless the caller passes another value.
            alignmentDef.setAlignedToTextViewBaseline(true)
            alignmentDef.itemAlignmentOffsetPercent = alignmentOffsetPercent
            alignmentFacet.alignmentDefs = arrayOf(alignmentDef)
            setFacet(ItemAlignmentFacet::class.java, alignmentFacet)
        }

        headerPresenter = RowHeaderTextPresenter()
    }

    override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The flag chooses which generated layout is inflated; AlleRexBinding maps either one onto
        // the same view names, so the holder code does not branch on the layout type.
        val binding: AlleRexBinding =
            if (deckLayout) {
                AlleRexBinding(
                    HorizontalGridBinding.inflate(inflater, parent, false),
                    null
                )
            } else {
                AlleRexBinding(
                    null,
                    AlleRexCarouselBinding.inflate(inflater, parent, false)
                )
            }
        GridViewUtils.configure(binding.rowGrid)
        return AlleRexViewHolder(binding, this)
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(holder, item)
        // These casts throw ClassCastException unless the row is a AlleRexRow whose header is a
        // AlleRexHeader.
        val row = item as AlleRexRow
        val header: AlleRexHeader = row.headerItem as AlleRexHeader
        val viewHolder: AlleRexViewHolder = holder as AlleRexViewHolder
        // An empty adapter gives hasItems false, which hides the whole row root.
        viewHolder.bind(header, row.adapter.size() > 0, deckLayout, clickListener)
    }

    companion object
}
