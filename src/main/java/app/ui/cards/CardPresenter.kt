/*
 * Renders Entity items as Leanback cards, with CardViewHolder doing the drawing.
 * onCreateViewHolder inflates the card layout, forces left-to-right layout on the parent, and sets
 * up the grid when the parent is a HorizontalGridView. It also sends the card's focus changes to
 * its own holder. onBindViewHolder gives the holder the entity and the icIdData passed to the
 * constructor, then loads the provider logo. onUnbindViewHolder resets the holder for recycling.
 */
package app.ui.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.lanmevel.GridViewUtils
import app.ui.binding.ContentCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/** Leanback Presenter that renders entity cards. */
open class CardPresenter(private val icIdData: IcIdData) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ContentCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        parent.layoutDirection = View.LAYOUT_DIRECTION_LTR
        // Configure the grid when this presenter is hosted in a HorizontalGridView
        (parent as? HorizontalGridView)?.let { GridViewUtils.setupGrid(it) }

        // Inside apply, `this` is the new holder, so each card's focus listener updates only its
        // own holder; `this@CardPresenter` is needed to reach the presenter's private handler.
        return CardViewHolder(binding.root, binding).apply {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                this@CardPresenter.onFocusChanged(this, hasFocus)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // A null item is skipped, so the holder stays hidden as unbind left it.
        if (item == null) return
        val entity = item as Entity
        val cardViewHolder = viewHolder as CardViewHolder

        // bind only schedules the title and poster after a delay, while bindDetails loads the logo
        // at once, so the logo can show first.
        cardViewHolder.bind(entity, icIdData)
        bindDetails(entity, cardViewHolder)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder as? CardViewHolder)?.unbind()
    }

    private fun onFocusChanged(viewHolder: CardViewHolder, hasFocus: Boolean) {
        viewHolder.setFocused(hasFocus)
    }

    private fun bindDetails(item: Entity, cardViewHolder: CardViewHolder) {
        cardViewHolder.loadProviderLogo(item.common.teaserWatermark)
    }
}
