/*
 * Draws a content provider card: icon, a background poster loaded through Coil, an optional
 * caption and a divider gradient from transparent to a fill color. bind stores the page and draws
 * the unfocused look, and updateFocusState later reads that stored page, filling divider and
 * caption with the page's gradient color while focused and returning to the default color with no
 * foreground when focus leaves.
 */
package app.teaser

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import color.ColorValidator
import app.ui.binding.ImageCardBinding
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData
import app.query.DimenIds
import app.query.DrawableIds
import app.lanmevel.loadUrlImage

class ContentProviderViewHolder(private val binding: ImageCardBinding) : ContentIcIdViewHolder(binding.root) {
  private var page: Page.TeaserPage.ContentProviderPage? = null

  private val defaultColor: Int
    get() = binding.root.resources.getColor(DimenIds.defaultColor, binding.divider.context.theme)

  fun bind(page: Page.TeaserPage.ContentProviderPage, icIdData: IcIdData) {
    this.page = page
    this.icIdData = icIdData.copy(pageTitle = page.title)
    binding.root.setBackgroundColor(defaultColor)
    binding.iconImage.loadUrlImage(page.teaserImage)
    val posterView = binding.badgeImage
    val posterUrl = page.backgroundPoster
    // Coil enqueues the request and fills posterView when the load completes, after bind has
    // returned.
    Coil.imageLoader(posterView.context).enqueue(
        ImageRequest.Builder(posterView.context).data(posterUrl).target(posterView).build()
    )
    // The color int 0 is fully transparent, so the divider fades from clear at the top to the fill
    // color at the bottom.
    binding.divider.background = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(0, defaultColor)
    )
    if (page.isTitleHidden) {
      binding.captionText.visibility = View.GONE
    } else {
      binding.captionText.visibility = View.VISIBLE
      binding.captionText.text = page.title
    }
  }

  fun updateFocusState(hasFocus: Boolean) {
    if (hasFocus) {
      // Only a gradient that ColorValidator accepts as hex is parsed, so Color.parseColor is not
      // reached with other strings; a missing gradient or page uses defaultColor.
      val backgroundColor = if (page?.gradient?.let { ColorValidator.isHexColor(it) } == true) {
        Color.parseColor(page?.gradient)
      } else {
        defaultColor
      }
      binding.divider.background = GradientDrawable(
          GradientDrawable.Orientation.TOP_BOTTOM,
          intArrayOf(0, backgroundColor)
      )
      binding.captionText.setBackgroundColor(backgroundColor)
      binding.root.foreground = ContextCompat.getDrawable(binding.root.context, DrawableIds.focusForeground)
    } else {
      binding.divider.background = GradientDrawable(
          GradientDrawable.Orientation.TOP_BOTTOM,
          intArrayOf(0, defaultColor)
      )
      // The same default color, resolved against the caption's theme.
      binding.captionText.setBackgroundColor(binding.root.resources.getColor(DimenIds.defaultColor, binding.captionText.context.theme))
      binding.root.foreground = null
    }
  }
}
