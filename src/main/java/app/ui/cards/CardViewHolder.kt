/*
 * Holds one card's views and fills them from an Entity. bind stores the icIdData and schedules
 * showEntity 200 ms later on the main thread. unbind hides the views and disposes that pending
 * work, so a holder recycled within the delay never shows the old entity. showEntity sets the
 * poster and title, then takes either the label path or the badge path for the subtitle.
 * setFocused swaps a focus overlay in and out independently of binding.
 */
package app.ui.cards

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter
import app.query.DrawableIds
import app.lanmevel.isIncomplete
import app.lanmevel.isSneakPreview
import app.lanmevel.loadImageWithWidth
import app.lanmevel.loadUrlImage
import app.ui.binding.ContentCardBinding
import color.ColorValidator
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class CardViewHolder(val containerView: View, private val binding: ContentCardBinding) :
    Presenter.ViewHolder(containerView) {

    /**
     * Starts already disposed so that unbind before any bind can call dispose safely without a
     * null check.
     */
    private var disposable: Disposable = Disposable.disposed()
    var icIdData = IcIdData.empty
        private set

    fun bind(entity: Entity, icIdData: IcIdData) {
        this.icIdData = icIdData
        // The views stay as unbind left them for 200 ms, which skips work for cards that are
        // recycled quickly.
        disposable =
            Completable.complete()
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showEntity(entity) }
    }

    private fun showEntity(item: Entity) {
        with(binding) {
            durationText.isVisible = true
            titleText.isVisible = true
            posterImage.isVisible = true

            val imageUrl =
                if (item is Entity.Vod.Program) {
                    // For Programs, an empty imageArt gives an empty URL and does not fall back to
                    // common.presentationArt.
                    item.imageArt.firstOrNull()?.url.orEmpty()
                } else {
                    // Every non-Program entity uses common.presentationArt.url directly.
                    item.common.presentationArt.url
                }

            posterImage.loadImageWithWidth(imageUrl)
            titleText.text = item.common.title

            // An incomplete label takes the badge path; otherwise the label's own text and colour
            // are shown.
            if (item.teaser.label.isIncomplete) {
                showBadge(item)
            } else {
                showLabel(item.teaser.label)
            }
        }
    }

    private fun showLabel(label: EntityLabel) {
        with(binding) {
            subtitleText.isVisible = true
            subtitleText.text = label.text
            // Color.parseColor throws on strings it cannot parse, so the background is set only
            // for valid hex values; otherwise the subtitle keeps its current background.
            if (ColorValidator.isHexColor(label.backgroundColor)) {
                subtitleText.setBackgroundColor(Color.parseColor(label.backgroundColor))
            }
        }
    }

    private fun showBadge(item: Entity) {
        // Only sneak previews make the subtitle visible here, and no text is set on this path.
        if (item.isSneakPreview) {
            binding.subtitleText.isVisible = true
        }
    }

    fun loadProviderLogo(imageUrl: String) {
        with(binding) {
            logoImage.loadUrlImage(imageUrl)
            logoImage.isVisible = true
        }
    }

    fun setFocused(isFocused: Boolean) {
        with(binding) {
            if (isFocused) {
                // The overlay is drawn as the poster's foreground, and clearing it to null on
                // focus loss leaves the plain poster.
                posterImage.foreground =
                    ContextCompat.getDrawable(containerView.context, DrawableIds.focusOverlay)
            } else {
                posterImage.foreground = null
            }
        }
    }

    fun unbind() {
        with(binding) {
            // isInvisible keeps layout space for the duration, title and poster, while isGone
            // removes the subtitle from layout until the label or sneak-preview path shows it
            // again; the logo is left as it is.
            durationText.isInvisible = true
            titleText.isInvisible = true
            posterImage.isInvisible = true
            subtitleText.isGone = true
        }
        disposable.dispose()
    }
}
