/*
 * Leanback presenter for animated teaser cards, bound with the presenter's icIdData. Focus gain
 * plays the card's animation and adds the focus foreground; focus loss pauses it and clears the
 * foreground. A HorizontalGridView parent is set up through GridViewUtils.
 */
package app.teaser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.ui.binding.AnimationBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.GridViewUtils

class TeaserPresenter : Presenter() {
  var icIdData: IcIdData = IcIdData()

  private fun attachFocusListener(view: View, teaserViewHolder: TeaserViewHolder) {
    view.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(teaserViewHolder, v, hasFocus) }
  }

  private fun onFocusChanged(teaserViewHolder: TeaserViewHolder, view: View, hasFocus: Boolean) {
    teaserViewHolder.updateAnimation(hasFocus)
    teaserViewHolder.setFocusForeground(hasFocus)
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
    // A CategoryEntity contributes its page; anything else, including null, must be a TeaserPage
    // or the cast throws, since null is not skipped here.
    val page = if (item is Entity.CategoryEntity) {
      item.page
    } else {
      item as Page.TeaserPage
    }
    val teaserViewHolder = viewHolder as TeaserViewHolder
    teaserViewHolder.bind(page, icIdData)
  }

  override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
    val binding = AnimationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    (parent as? HorizontalGridView)?.let {
      GridViewUtils.setupGrid(it)
    }
    return TeaserViewHolder(binding).also {
      attachFocusListener(binding.root, it)
    }
  }

  /**
   * Unbinding does nothing, so animations stay loaded until rebound.
   */
  override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
