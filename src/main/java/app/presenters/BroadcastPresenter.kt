/*
 * Presents Entity.Broadcast items as poster cards in a leanback row. Creating a holder inflates
 * the card, sets up a HorizontalGridView parent and links the card's focus to the holder's
 * highlight. A full bind passes the broadcast together with the current IcIdData, while a bind
 * that carries payloads refreshes only the EPG part through bindEpgs. IcIdData given to
 * setIcIdData applies to later full binds, and items that are not broadcasts are skipped.
 */
package app.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.lanmevel.setupHorizontalGrid
import app.ui.binding.PosterCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

class BroadcastPresenter : Presenter() {

    private var icIdData = IcIdData()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = PosterCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (parent is HorizontalGridView) {
            parent.setupHorizontalGrid()
        }

        val viewHolder = BroadcastViewHolder(binding.root, binding)
        binding.root.setOnFocusChangeListener { _, isFocused -> viewHolder.setHighlighted(isFocused) }

        return viewHolder
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder as BroadcastViewHolder).reset()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val broadcast = item as? Entity.Broadcast
        if (broadcast != null) {
            (viewHolder as BroadcastViewHolder).bind(broadcast, icIdData)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any, payloads: List<Any>) {
        when {
            // An empty payload list means a full rebind, which the base Presenter sends on to the
            // two-argument onBindViewHolder.
            payloads.isEmpty() -> super.onBindViewHolder(viewHolder, item, payloads)
            else -> {
                val broadcast = item as? Entity.Broadcast
                if (broadcast != null) {
                    (viewHolder as BroadcastViewHolder).bindEpgs(broadcast)
                }
            }
        }
    }

    fun setIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }
}
