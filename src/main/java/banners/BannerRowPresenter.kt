/*
 * Presents a BannerRow as one full-width banner. createRowViewHolder inflates the grid layout and
 * wraps it in a BannerViewHolder that carries the click callback. onBindRowViewHolder then hands
 * that holder the row's first Deck.
 */
package banners

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.ui.binding.HomeGridBinding
import dk.tv2.tv2playtv.apollo.banners.Deck
import app.row.BaseRowPresenter
import app.presenters.RowHeaderTextPresenter

class BannerRowPresenter(
    private val onBannerButtonClicked: (Deck) -> Unit
) : BaseRowPresenter() {

    init {
        headerPresenter = RowHeaderTextPresenter()
    }

    override fun createRowViewHolder(parent: ViewGroup): ListRowPresenter.ViewHolder {
        val binding = HomeGridBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The banner spans the whole width of the parent
        binding.root.layoutParams.also {
            it.width = parent.width
            binding.root.layoutParams = it
        }

        return BannerViewHolder(binding, onBannerButtonClicked, binding.gridView, this)
    }

    /**
     * Only the first adapter item is shown. Non-BannerRow items, empty adapters and other holder
     * types are ignored, while a first item that is not a Deck throws ClassCastException.
     */
    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        (item as? BannerRow)?.let { row ->
            row.adapter?.let { adapter ->
                if (adapter.size() > 0) {
                    (holder as? BannerViewHolder)?.bind(adapter[0] as Deck)
                }
            }
        }
    }
}
