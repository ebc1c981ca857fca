/*
 * Builds and binds thumbnail cards for teaser pages in a Leanback row. onCreateViewHolder inflates
 * the card, configures a HorizontalGridView parent and routes the card's focus changes to its
 * holder, which recolours itself. onBindViewHolder fills the holder with the page and the IcIdData
 * last passed to setIcIdData.
 */
package app.teaser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.lanmevel.GridViewUtils
import app.ui.binding.ThumbnailCardBinding
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData

class TeaserCardPresenter : Presenter() {
    private var icIdData: IcIdData = IcIdData()

    private fun attachFocusListener(view: View, cardViewHolder: TeaserCardViewHolder) {
        view.setOnFocusChangeListener { v, hasFocus -> onCardFocusChanged(cardViewHolder, v, hasFocus) }
    }

    private fun onCardFocusChanged(
        cardViewHolder: TeaserCardViewHolder,
        v: View,
        hasFocus: Boolean
    ) {
        cardViewHolder.onFocusChanged(hasFocus)
    }

    fun setIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }

    /**
     * Null items are skipped, which leaves the holder as it was; any other item must be a
     * TeaserPage. IcIdData is read at bind time, so cards bound before a later setIcIdData keep
     * the older value.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        item?.let {
            (viewHolder as TeaserCardViewHolder).bind(item as Page.TeaserPage, icIdData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // GridViewUtils.configure runs on the parent each time a holder is created, not once per
        // grid.
        val binding = ThumbnailCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        (parent as? HorizontalGridView)?.let { grid ->
            GridViewUtils.configure(grid)
        }

        return TeaserCardViewHolder(binding).also {
            attachFocusListener(binding.root, it)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
