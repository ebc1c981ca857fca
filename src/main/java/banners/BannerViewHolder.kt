/*
 * Fills the banner layout from a Deck and sends action-button clicks back to the presenter's
 * callback. bind stores the deck and writes the header and body text. It then shows the button,
 * label and background only when their data allows. The click handler later passes on the stored
 * deck, so clicks before the first bind do nothing.
 */
package banners

import android.graphics.Color
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import app.lanmevel.loadCroppedImage
import app.ui.binding.HomeGridBinding
import color.ColorValidator
import dk.tv2.tv2playtv.apollo.banners.Background
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.banners.Label

class BannerViewHolder(
    private val binding: HomeGridBinding,
    private val onBannerButtonClicked: (Deck) -> Unit,
    gridView: HorizontalGridView,
    presenter: ListRowPresenter
) : ListRowPresenter.ViewHolder(binding.root, gridView, presenter) {

    private var deck: Deck? = null

    val currentDeck: Deck?
        get() = deck

    init {
        binding.actionButton.setOnClickListener(this::onButtonClicked)
    }

    private fun onButtonClicked(view: View) {
        deck?.also { onBannerButtonClicked(it) }
    }

    private fun bindBackground(background: Background) {
        // A colour string that fails the hex check leaves the previous background in place, so
        // parseColor only sees strings the validator accepts.
        if (ColorValidator.isHexColor(background.color)) {
            binding.contentLayout.setBackgroundColor(Color.parseColor(background.color))
        }
        binding.image.loadCroppedImage(background.image.url)
    }

    private fun bindLabel(label: Label) {
        val text = label.text
        val color = label.backgroundColor

        binding.subtitle.also {
            // An empty label hides the subtitle view with GONE, so it takes no layout space.
            if (text.isEmpty()) {
                it.visibility = View.GONE
            } else {
                binding.subtitle.text = text
                if (ColorValidator.isHexColor(color)) {
                    binding.subtitle.setBackgroundColor(Color.parseColor(color))
                }
                it.visibility = View.VISIBLE
            }
        }
    }

    fun bind(deck: Deck) {
        this.deck = deck

        binding.description.text = deck.content.header
        binding.title.text = deck.content.body

        // Hidden first so that a recycled holder does not keep the previous deck's button.
        binding.actionButton.visibility = View.GONE

        // The button is only shown when it has a caption
        deck.content.button.also {
            if (it.text.isNotEmpty()) {
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.text = it.text
            }
        }

        bindLabel(deck.content.label)
        bindBackground(deck.content.background)
    }
}
