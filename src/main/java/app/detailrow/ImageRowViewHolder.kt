/*
 * Row view holder that sets a drawable resource id on the binding's icon view.
 */
package app.detailrow

import androidx.leanback.widget.RowPresenter
import app.ui.binding.ImageOverlayBinding

class ImageRowViewHolder(private val binding: ImageOverlayBinding) : RowPresenter.ViewHolder(binding.root) {
    fun setImage(resId: Int) {
        binding.icon.setImageResource(resId)
    }
}
