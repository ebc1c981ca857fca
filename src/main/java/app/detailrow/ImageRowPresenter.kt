/*
 * Presents rows whose item is a drawable resource id as a single image in an ImageOverlayBinding
 * sized to the parent's width. Items that are not Int are skipped, and selection level changes are
 * ignored.
 */
package app.detailrow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import app.ui.binding.ImageOverlayBinding

class ImageRowPresenter : RowPresenter() {
    private fun inflateBinding(parent: ViewGroup): ImageOverlayBinding {
        return ImageOverlayBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            val lp = it.root.layoutParams
            lp.width = parent.width
            it.root.layoutParams = lp
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        return ImageRowViewHolder(inflateBinding(parent))
    }

    /**
     * When the item is not an Int, the holder is left untouched and keeps any image it was given
     * earlier.
     */
    override fun onBindRowViewHolder(viewHolder: ViewHolder, item: Any) {
        (item as? Int)?.let {
            (viewHolder as? ImageRowViewHolder)?.setImage(it)
        }
    }

    /**
     * Without a super call, RowPresenter's default select-level handling never runs for these
     * rows.
     */
    override fun onSelectLevelChanged(holder: ViewHolder?) {
        // Intentional no-op
    }
}
