/*
 * Shows a teaser page as a title over a thumbnail and recolours both on focus: black while
 * focused, white otherwise.
 */
package app.teaser

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import app.lanmevel.loadUrlImage
import app.ui.binding.ThumbnailCardBinding
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData

class TeaserCardViewHolder(private val binding: ThumbnailCardBinding) :
    TeaserIcIdViewHolder(binding.root) {

    // Tints the whole image layer with a single colour
    private fun applyTint(color: Int) {
        val paint = Paint().apply {
            // SRC_ATOP paints the colour only where the thumbnail layer already has pixels, so
            // transparent areas stay clear and the image keeps its outline.
            colorFilter =
                PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        binding.thumbnail.setLayerPaint(paint)
    }

    /**
     * Binding sets no colours, so a card keeps the layout's colours until its first focus change.
     */
    fun bind(page: Page.TeaserPage, icIdData: IcIdData) {
        this.icIdData = icIdData
        binding.title.text = page.title
        binding.thumbnail.loadUrlImage(page.teaserImage)
    }

    fun onFocusChanged(focused: Boolean) {
        if (focused) {
            applyTint(Color.BLACK)
            binding.title.setTextColor(Color.BLACK)
        } else {
            applyTint(Color.WHITE)
            binding.title.setTextColor(Color.WHITE)
        }
    }
}
