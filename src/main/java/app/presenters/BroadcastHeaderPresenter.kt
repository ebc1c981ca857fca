/*
 * Draws row headers as images: each header holder is inflated from the image overlay layout, and
 * binding reads the logo URL from the row's BroadcastRowHeader and loads it into that image.
 */
package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import app.ui.binding.ImageOverlayFrameBinding
import ui.row.broadcast.BroadcastRowHeader

class BroadcastHeaderPresenter : RowHeaderPresenter() {
    override fun onCreateViewHolder(parent: ViewGroup): RowHeaderPresenter.ViewHolder {
        val binding: ImageOverlayFrameBinding = ImageOverlayFrameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BroadcastHeaderViewHolder(binding.root, binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        if (item != null) {
            // Every bound row must be a ListRow with a BroadcastRowHeader, or a ClassCastException
            // is thrown; a null item leaves the holder's current image as it is.
            val header = (item as ListRow).headerItem as BroadcastRowHeader
            (viewHolder as BroadcastHeaderViewHolder).loadHeaderImage(header.logoUrl)
        }
    }
}
