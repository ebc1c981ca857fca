/*
 * Drives one promo row. bind fills the text, label and background from a Deck, while startPlayer,
 * onSelectionChanged, release and unbind manage a VideoPlayer for the deck's video URL. Each
 * player is also registered with BannerPlayerRegistry, so releaseAll can stop it even after this
 * holder drops it. The thumbnail visibility follows the row's selection, and clicks on the action
 * button hand the stored deck to the callback.
 */
package banners

import android.graphics.Color
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRowPresenter
import app.disposables.CompositeDisposable
import app.ui.binding.VideoPlayerBinding
import color.ColorValidator
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.banners.Label
import player.VideoPlayer

class PromoViewHolder(
    private val binding: VideoPlayerBinding,
    private val onBannerButtonClicked: (Deck) -> Unit,
    gridView: HorizontalGridView,
    presenter: ListRowPresenter
) : ListRowPresenter.ViewHolder(binding.root, gridView, presenter) {
    private var deck: Deck? = null
    val currentDeck: Deck?
        get() = deck

    private var player: VideoPlayer? = null
    private var selected: Boolean = false
    private val disposables = CompositeDisposable()

    init {
        binding.actionButton.setOnClickListener(this::onButtonClicked)
    }

    private fun onButtonClicked(view: View) {
        deck?.also { onBannerButtonClicked(it) }
    }

    /**
     * A colour that fails the hex check leaves the root background as it was.
     */
    private fun setBackground(color: String) {
        if (ColorValidator.isHexColor(color)) {
            binding.root.setBackgroundColor(Color.parseColor(color))
        }
    }

    private fun bindLabel(label: Label) {
        val text = label.text
        val color = label.backgroundColor

        binding.timeText.also {
            if (text.isEmpty()) {
                it.visibility = View.GONE
            } else {
                binding.timeText.text = text
                if (ColorValidator.isHexColor(color)) {
                    binding.timeText.setBackgroundColor(Color.parseColor(color))
                }
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun attachPlayerSurface() {
        player?.prepare(binding.surfaceView.holder)
    }

    private fun stopPlayer() {
        player?.pause()
    }

    fun bind(deck: Deck) {
        this.deck = deck

        binding.infoText.text = deck.content.header
        binding.titleText.text = deck.content.body

        binding.actionButton.visibility = View.GONE

        // The button is only shown when it has a caption
        deck.content.button.also {
            if (it.text.isNotEmpty()) {
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.text = it.text
            }
        }

        bindLabel(deck.content.label)
        setBackground(deck.content.background.color)
    }

    fun startPlayer() {
        // A deck without a video URL gets no player, so later play and pause calls do nothing.
        deck?.content?.videoUrl?.also { url ->
            player = VideoPlayer(url).also {
                BannerPlayerRegistry.register(it)
            }
            // The surface is attached once the view has been laid out
            binding.surfaceView.post {
                attachPlayerSurface()
            }
        }
    }

    fun release() {
        // Release only pauses the player and keeps the reference, so a later selection can resume
        // it.
        disposables.disposeAll()
        stopPlayer()
    }

    fun unbind() {
        release()
        // Dropping the reference after release turns later selection changes into no-ops until
        // startPlayer runs again.
        player = null
    }

    // Playback runs only while the row is selected; otherwise the thumbnail covers the video
    fun onSelectionChanged(selected: Boolean) {
        this.selected = selected
        if (selected) {
            binding.thumbnailImage.visibility = View.GONE
            player?.play()
        } else {
            binding.thumbnailImage.visibility = View.VISIBLE
            player?.pause()
        }
    }
}
