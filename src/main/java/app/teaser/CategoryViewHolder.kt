/*
 * Shows a teaser page's image and switches to its inverted image while focused, using the page
 * kept from bind.
 */
package app.teaser

import app.ui.binding.ImageOverlayLayoutBinding
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.lanmevel.loadUrlImage

class CategoryViewHolder(private val binding: ImageOverlayLayoutBinding) : ContentIcIdViewHolder(binding.root) {
  private var page: Page.TeaserPage? = null

  fun bind(page: Page.TeaserPage, icIdData: IcIdData) {
    this.page = page
    this.icIdData = icIdData.copy(pageTitle = page.title)
    binding.imageView.loadUrlImage(page.teaserImage)
  }

  fun updatePoster(hasFocus: Boolean) {
    // With no page bound, or a missing image for the current focus state, an empty URL is loaded;
    // a null inverted image does not fall back to teaserImage.
    val posterUrl = if (hasFocus) {
      page?.teaserImageInverted
    } else {
      page?.teaserImage
    } ?: ""
    binding.imageView.loadUrlImage(posterUrl)
  }
}
