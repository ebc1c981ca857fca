/*
 * Shows a leanback list row that uses its own header presenter and one of two inflated layouts,
 * with items aligned by a fixed alignment facet. The init block sets up the alignment and header
 * before any row exists. createRowViewHolder inflates the chosen layout, prepares its root view
 * and wraps it in an AlleRexRowViewHolder. onBindRowViewHolder then hands the header, an
 * is-not-empty flag, the layout choice and the click listener to that holder.
 */
package dk.tv2.tv2playtv.allerex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import dk.tv2.tv2playtv.common.extensions.prepareView
import dk.tv2.tv2playtv.databinding.AlleRexRowAlternateBinding
import dk.tv2.tv2playtv.databinding.AlleRexRowBinding
import dk.tv2.tv2playtv.details.presenter.header.AlleRexHeaderPresenter

/**
 * Both arguments are fixed for the presenter's lifetime, so every row it creates uses the same
 * layout and listener; the listener defaults to a no-op.
 */
class AlleRexRowPresenter(
    private val clickListener: ((String) -> Unit) = {},
    private val useAlternateLayout: Boolean = false
) :
    ListRowPresenter() {

    private val itemAlignment = ItemAlignmentFacet()
    private val itemAlignmentDef = ItemAlignmentFacet.ItemAlignmentDef()

    init {
        // Items line up on their text view baseline, placed 20 percent into the item.
        itemAlignmentDef.isAlignedToTextViewBaseline = true
        itemAlignmentDef.itemAlignmentOffsetPercent = 20f
        itemAlignment.setAlignmentDefs(arrayOf(itemAlignmentDef))
        // The facet is registered under its own class so the row's grid can look it up.
        setFacet(ItemAlignmentFacet::class.java, itemAlignment)

        // Set in init, so every row gets this header presenter.
        headerPresenter = AlleRexHeaderPresenter()
    }

    override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)

        // AlleRexContent always gets exactly one non-null binding, chosen by useAlternateLayout.
        val mContent = if (useAlternateLayout) {
            AlleRexContent(AlleRexRowAlternateBinding.inflate(mInflater, parent, false), null)
        } else {
            AlleRexContent(null, AlleRexRowBinding.inflate(mInflater, parent, false))
        }

        prepareView(mContent.rootView())

        return AlleRexRowViewHolder(mContent, this)
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder, item: Any) {
        // The base ListRowPresenter binding runs first, then the custom header data is bound.
        super.onBindRowViewHolder(viewHolder, item)
        // Items must be a AlleRexRow whose header is a AlleRexHeader, or the casts throw
        // ClassCastException. The holder is also told whether the row has any items.
        val allerexRow = item as AlleRexRow
        (viewHolder as AlleRexRowViewHolder).bind(allerexRow.headerItem as AlleRexHeader,
            allerexRow.adapter.size() > 0,
            useAlternateLayout,
            clickListener
        )

    }

}
