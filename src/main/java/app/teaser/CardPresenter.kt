/*
 * Leanback presenter that inflates an image card per content provider page and binds it with the
 * presenter's icIdData. Each new card gets a focus listener that hands focus changes to the
 * holder's updateFocusState, and a HorizontalGridView parent is set up through GridViewUtils.
 */
package app.teaser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.ui.binding.ImageCardBinding
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.GridViewUtils

class CardPresenter : Presenter() {
  /**
   * Read on each bind, so a new value reaches only cards bound after it is set.
   */
  var icIdData: IcIdData = IcIdData()

  private fun attachFocusListener(view: View, cardViewHolder: ContentProviderViewHolder) {
    view.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(cardViewHolder, v, hasFocus) }
  }

  private fun onFocusChanged(cardViewHolder: ContentProviderViewHolder, view: View, hasFocus: Boolean) {
    cardViewHolder.updateFocusState(hasFocus)
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
    // A null item leaves the holder untouched; any other holder or item type fails its cast and
    // throws.
    item?.let { item ->
      val cardViewHolder = viewHolder as ContentProviderViewHolder
      val contentProvider = item as Page.TeaserPage.ContentProviderPage
      cardViewHolder.bind(contentProvider, icIdData)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
    val binding = ImageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    (parent as? HorizontalGridView)?.let {
      GridViewUtils.setupGrid(it)
    }
    return ContentProviderViewHolder(binding).also {
      attachFocusListener(binding.root, it)
    }
  }

  /**
   * Unbinding does nothing, so holders keep their page until rebound.
   */
  override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
