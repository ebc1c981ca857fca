package dk.tv2.tv2playtv.utils.row.focus

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import databinding.FocusDeckRowBinding
import databinding.FocusDeckRowWideBinding
import dk.tv2.tv2playtv.utils.extension.applyFocusStyle
import allerex.AlleRexBindings
import allerex.AlleRexHeader
import allerex.AlleRexRow
import allerex.AlleRexRowViewHolder
import header.FocusDeckHeaderPresenter
import app.row.BaseRowPresenter

/**
 * Presents AlleRexRow items. wideLayout picks the wide or standard row binding, and
 * clickListener is handed to the holder on every bind.
 */
class AlleRexRowPresenter(
  private val clickListener: (String) -> Unit = {},
  private val wideLayout: Boolean = false,
  itemAlignmentOffsetPercent: Float = 20f
) : BaseRowPresenter() {

  private val itemAlignmentFacet = ItemAlignmentFacet()
  private val itemAlignmentDef = ItemAlignmentFacet.ItemAlignmentDef()

  init {
    // -1 leaves the default item alignment untouched
    if (itemAlignmentOffsetPercent != -1.0f) {
      itemAlignmentDef.apply {
        // With the default 20f, the alignment point sits 20% into the item, measured against the
        // text view baseline.
        setAlignedToTextViewBaseline(true)
        this.itemAlignmentOffsetPercent = itemAlignmentOffsetPercent
      }
      itemAlignmentFacet.alignmentDefs = arrayOf(itemAlignmentDef)
      // The facet is registered only for a custom offset, so with -1 no ItemAlignmentFacet is set
      // on the presenter.
      setFacet(ItemAlignmentFacet::class.java, itemAlignmentFacet)
    }

    headerPresenter = FocusDeckHeaderPresenter()
  }

  companion object

  override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val bindings = if (wideLayout) {
      AlleRexBindings(FocusDeckRowWideBinding.inflate(inflater, parent, false))
    } else {
      AlleRexBindings(rowBinding = FocusDeckRowBinding.inflate(inflater, parent, false))
    }

    // Focus styling is applied once per created view, not again on each bind.
    applyFocusStyle(bindings.root)

    return AlleRexRowViewHolder(bindings, this)
  }

  override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
    super.onBindRowViewHolder(holder, item)

    // Both casts throw if a row other than AlleRexRow, or a header other than AlleRexHeader,
    // reaches this presenter. The holder is also told whether the row has any items.
    val row = item as AlleRexRow
    val alleRexHeader = row.headerItem as AlleRexHeader
    (holder as AlleRexRowViewHolder).bind(
      alleRexHeader,
      row.adapter.size() > 0,
      wideLayout,
      clickListener
    )
  }

}
