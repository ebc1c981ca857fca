/*
 * A Leanback presenter that shows Entity.Broadcast items as poster cards. Each holder is inflated
 * from PosterCardBinding, configured through GridViewUtils when the parent is a
 * HorizontalGridView, and highlighted while focused. Binding passes the shared icIdData, and
 * unbinding resets the holder.
 */
package app.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.presenters.BroadcastViewHolder
import app.lanmevel.GridViewUtils
import app.ui.binding.PosterCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

class BroadcastPresenter : Presenter() {
    /**
     * Read on every bind, so a new value reaches only holders bound after it is set.
     */
    var icIdData: IcIdData = IcIdData()

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = PosterCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        (parent as? HorizontalGridView)?.let { grid ->
            GridViewUtils.configure(grid)
        }
        val holder = BroadcastViewHolder(binding.root, binding)
        binding.root.setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(holder, view, hasFocus)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val broadcast = item as? Entity.Broadcast
        // Null items and items of any other type leave the holder as it was.
        if (broadcast == null) return
        val holder = viewHolder as BroadcastViewHolder
        holder.bind(broadcast, icIdData)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder as BroadcastViewHolder).reset()
    }

    private fun onFocusChanged(
        viewHolder: BroadcastViewHolder,
        view: View,
        hasFocus: Boolean,
    ) {
        viewHolder.setHighlighted(hasFocus)
    }
}
