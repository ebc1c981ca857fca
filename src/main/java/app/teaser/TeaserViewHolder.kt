/*
 * Shows a teaser title and, for category pages, an animation loaded from its URL; focus then plays
 * or pauses it and toggles the focus foreground.
 */
package app.teaser

import androidx.core.content.ContextCompat
import app.ui.binding.AnimationBinding
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.query.DrawableIds

class TeaserViewHolder(private val binding: AnimationBinding) : TeaserIcIdViewHolder(binding.root) {
  fun bind(page: Page.TeaserPage, icIdData: IcIdData) {
    // Stored as passed in, without adding the page title.
    this.icIdData = icIdData
    binding.messageText.text = page.title
    if (page is Page.TeaserPage.CategoryPage) {
      // An empty URL, or a page that is not a CategoryPage, leaves the animation view as it was.
      if (page.animation.url.isNotEmpty()) {
        binding.animationView.setAnimationFromUrl(page.animation.url)
      }
    }
  }

  fun setFocusForeground(hasFocus: Boolean) {
    if (hasFocus) {
      binding.root.foreground = ContextCompat.getDrawable(binding.root.context, DrawableIds.focusForeground)
    } else {
      binding.root.foreground = null
    }
  }

  fun updateAnimation(hasFocus: Boolean) {
    if (hasFocus) {
      binding.animationView.playAnimation()
    } else {
      binding.animationView.pauseAnimation()
    }
  }
}
