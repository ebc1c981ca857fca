/*
 * Leanback presenter that creates content-card holders and binds Entity items to them.
 * onCreateViewHolder inflates the card, forces left-to-right layout on the parent, sets up the
 * grid when the parent is a HorizontalGridView, and routes focus changes to the holder.
 * onBindViewHolder passes the entity and IcIdData to the holder, then sets the watermark image.
 * onUnbindViewHolder lets the holder reset its views and cancel a pending bind.
 */
package app.ui.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.lanmevel.GridViewUtils
import app.ui.binding.ContentCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * Presenter that is used to display a content card in leanback
 */
open class EntityPresenter(private val icIdData: IcIdData) : Presenter() {
    private fun bindDetails(entity: Entity, holder: EntityViewHolder) {
        holder.setProviderImage(entity.common.teaserWatermark)
    }

    private fun onFocusChanged(viewHolder: EntityViewHolder, view: View, hasFocus: Boolean) {
        viewHolder.setFocused(hasFocus)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // A null item is skipped, so the holder keeps whatever it showed before.
        if (item == null) return

        (viewHolder as EntityViewHolder).bind(item as Entity, icIdData)
        // This runs immediately, while the title and image wait for the 200 ms delay
        // inside bind. The provider image can therefore appear first.
        bindDetails(item, viewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ContentCardBinding.inflate(inflater, parent, false)
        // This changes the parent ViewGroup, not the card, each time a holder is created.
        parent.layoutDirection = View.LAYOUT_DIRECTION_LTR

        (parent as? HorizontalGridView)?.let {
            GridViewUtils.setupGrid(it)
        }

        // The listener captures this holder, so focus on a card always updates that same card's
        // poster.
        return EntityViewHolder(binding.root, binding).apply {
            binding.root.setOnFocusChangeListener { view, hasFocus ->
                onFocusChanged(this, view, hasFocus)
            }
        }
    }

    /**
     * The safe cast leaves other holder types untouched.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        (viewHolder as? EntityViewHolder)?.unbind()
    }
}
