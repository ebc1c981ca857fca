/*
 * Presents a DeckRow as a full-width video promo and ties the PromoViewHolder's player to the row
 * lifecycle. Attaching to the window creates a player and prepares its surface, and selection
 * toggles play and pause. Detaching pauses the player, and unbinding also drops the holder's
 * player reference.
 */
package banners

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.ui.binding.VideoPlayerBinding
import dk.tv2.tv2playtv.apollo.banners.Deck
import app.row.BaseRowPresenter
import app.presenters.RowHeaderTextPresenter

class PromoRowPresenter(
    private val onBannerButtonClicked: (Deck) -> Unit
) : BaseRowPresenter() {

    init {
        headerPresenter = RowHeaderTextPresenter()
    }

    override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
        val binding = VideoPlayerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The promo spans the whole width of the parent
        binding.root.layoutParams.also {
            it.width = parent.width
            binding.root.layoutParams = it
        }

        return PromoViewHolder(binding, onBannerButtonClicked, binding.episodeList, this)
    }

    /**
     * As with banners, only a non-empty DeckRow is bound, and its first item is used as a Deck.
     */
    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        (item as? DeckRow)?.let { row ->
            row.adapter?.let { adapter ->
                if (adapter.size() > 0) {
                    (holder as? PromoViewHolder)?.bind(adapter[0] as Deck)
                }
            }
        }
    }

    override fun onRowViewAttachedToWindow(holder: RowPresenter.ViewHolder) {
        // startPlayer reads the deck stored by bind, so binding must happen before attachment for
        // a player to be created.
        if (holder is PromoViewHolder) holder.startPlayer()
        super.onRowViewAttachedToWindow(holder)
    }

    override fun onRowViewDetachedFromWindow(holder: RowPresenter.ViewHolder) {
        if (holder is PromoViewHolder) holder.release()
        super.onRowViewDetachedFromWindow(holder)
    }

    override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
        super.onRowViewSelected(holder, selected)
        // The superclass runs first, then the holder switches playback to match the new selection.
        if (holder is PromoViewHolder) holder.onSelectionChanged(selected)
    }

    override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.onUnbindRowViewHolder(holder)
        (holder as? PromoViewHolder)?.unbind()
    }
}
