/*
 * Exposes one set of view properties over either of two generated layouts, a carousel or a
 * horizontal grid, so the row view holder fills both the same way. The choice is made once at
 * construction, and every property is resolved then.
 */
package app.allerex

import app.ui.binding.AlleRexCarouselBinding
import app.ui.binding.HorizontalGridBinding

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.HorizontalGridView

import dk.tv2.tv2playtv.utils.widget.ScalableButton

/**
 * At least one binding must be non-null, or construction throws on the first property; if both are
 * given, the carousel binding wins.
 */
class AlleRexBinding(
    private val binding: HorizontalGridBinding? = null,
    private val deckBinding: AlleRexCarouselBinding? = null
) {
    private val usesDeck: Boolean = (deckBinding != null)

    val rootLayout: ConstraintLayout =
        (if (usesDeck) deckBinding!!.getRoot() else binding!!.root)
    val titleView: TextView = if (usesDeck) deckBinding!!.text4 else binding!!.detailText
    val captionView: TextView = if (usesDeck) deckBinding!!.text3 else binding!!.labelText
    val rowGrid: HorizontalGridView =
        if (usesDeck) deckBinding!!.gridView else binding!!.gridView
    val logoView: ImageView = if (usesDeck) deckBinding!!.image1 else binding!!.posterImage
    val actionButton: ScalableButton? =
        if (usesDeck) deckBinding!!.button else null
    val headingView: TextView = if (usesDeck) deckBinding!!.text1 else binding!!.titleText
    val subheadingView: TextView =
        if (usesDeck) deckBinding!!.text2 else binding!!.subtitleText
    val artView: ImageView = if (usesDeck) deckBinding!!.image2 else binding!!.iconImage
}
