/*
 * A Leanback presenter that creates, binds and recycles teaser tiles. Creation inflates the
 * overlay layout and wires focus changes to a highlight on the new holder. Binding loads the
 * teaser's cover image, and unbinding hands the holder to its release step. Only
 * AlleRexTeaserViewHolder instances are acted on when binding or unbinding.
 */
package app.lannelia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.lanmevel.setupHorizontalGrid
import app.ui.binding.ImageOverlayBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

open class AlleRexTeaserPresenter: Presenter() {

    private fun onViewHolderFocusChanged(viewHolder: AlleRexTeaserViewHolder, view:View, focused: Boolean) {
        viewHolder.setFocusHighlight(focused)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Items bound here must be Entity.AlleRexTeaser; any other item fails the cast. Other
        // holder types are ignored.
        when(viewHolder) {
            is AlleRexTeaserViewHolder -> viewHolder.loadCoverImage((item as Entity.AlleRexTeaser).page.teaserImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ImageOverlayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Forces left-to-right layout on the parent row each time a holder is created, whatever
        // the device locale.
        parent.layoutDirection = View.LAYOUT_DIRECTION_LTR
        if(parent is HorizontalGridView) {
            parent.setupHorizontalGrid()
        }
        lateinit var holder: AlleRexTeaserViewHolder
        holder = AlleRexTeaserViewHolder(binding.root, binding)
        // Focus changes on the tile root toggle the highlight on this same holder.
        binding.root.setOnFocusChangeListener { view, focused -> onViewHolderFocusChanged(holder, view, focused) }

        return holder
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        when(viewHolder) {
            is AlleRexTeaserViewHolder -> viewHolder.release()
        }
    }
}
