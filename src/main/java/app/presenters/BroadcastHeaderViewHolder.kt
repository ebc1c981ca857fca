/*
 * Keeps the inflated header binding so the presenter can load a logo URL into its image view.
 */
package app.presenters

import android.view.View
import androidx.leanback.widget.RowHeaderPresenter
import app.lanmevel.loadUrlImage
import app.ui.binding.ImageOverlayFrameBinding

class BroadcastHeaderViewHolder(private val view: View, private val binding: ImageOverlayFrameBinding) : RowHeaderPresenter.ViewHolder(view) {

    fun loadHeaderImage(url: String) {
        val headerImage = binding.image
        headerImage.loadUrlImage(url)
    }
}
