/*
 * Leanback presenter that inflates an overlay image card per teaser page and binds it with the
 * presenter's icIdData. Each new card gets a focus listener that makes the holder swap its poster
 * on focus changes, and a HorizontalGridView parent is set up through GridViewUtils.
 */
package app.teaser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.ui.binding.ImageOverlayLayoutBinding
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.GridViewUtils

class CategoryPresenter : Presenter() {
  var icIdData: IcIdData = IcIdData()

  private fun attachFocusListener(view: View, categoryViewHolder: CategoryViewHolder) {
    view.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(categoryViewHolder, v, hasFocus) }
  }

  private fun onFocusChanged(categoryViewHolder: CategoryViewHolder, view: View, hasFocus: Boolean) {
    categoryViewHolder.updatePoster(hasFocus)
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
    // A null item is skipped; a non-TeaserPage item or another holder type throws on the cast.
    item?.let { item ->
      val categoryViewHolder = viewHolder as CategoryViewHolder
      val teaserEntity = item as Page.TeaserPage
      categoryViewHolder.bind(teaserEntity, icIdData)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
    val binding = ImageOverlayLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    (parent as? HorizontalGridView)?.let {
      GridViewUtils.setupGrid(it)
    }
    return CategoryViewHolder(binding).also {
      attachFocusListener(binding.root, it)
    }
  }

  override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
