/*
 * Holds one content card's views and fills them from an Entity. bind stores the IcIdData and
 * schedules bindEntity 200 ms later on the main thread. It keeps the Disposable so that unbind can
 * cancel work that has not run yet. bindEntity shows the poster, title and duration views, loads
 * the image and picks a label. unbind hides those views again, so a recycled card stays blank
 * until its next delayed bind. The provider logo and the focus foreground are set at once, outside
 * the delay.
 */
package app.ui.presenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import app.query.DrawableIds
import app.lanmevel.isIncomplete
import app.lanmevel.isSneakPreview
import app.lanmevel.loadCroppedImage
import app.lanmevel.loadUrlImage
import app.ui.binding.ContentCardBinding
import color.ColorValidator
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class EntityViewHolder(
    private val containerView: View,
    private val binding: ContentCardBinding,
) : Presenter.ViewHolder(containerView) {

    /**
     * Starts disposed, so an unbind before the first bind has nothing pending to cancel.
     */
    private var disposable: Disposable = Disposable.disposed()
    private var icIdData: IcIdData = IcIdData.empty

    private fun bindEntity(entity: Entity, holder: EntityViewHolder) {
        // Movies show imageArt and every other entity shows common.presentationArt.
        val imageUrl = when (entity) {
            is Entity.Vod.Movie -> {
                entity.imageArt
            }
            else -> {
                entity.common.presentationArt
            }
        }.url

        // Made visible again because unbind sets these three views to INVISIBLE.
        holder.binding.durationText.visibility = View.VISIBLE
        holder.binding.titleText.visibility = View.VISIBLE
        holder.binding.posterImage.visibility = View.VISIBLE

        holder.binding.posterImage.loadCroppedImage(imageUrl)
        holder.binding.titleText.text = entity.common.title

        // With an incomplete label, a label is shown only for sneak previews. Otherwise the
        // subtitle keeps its earlier state, which is GONE after unbind.
        if (entity.teaser.label.isIncomplete) {
            holder.showBadge(entity)
        } else {
            holder.showLabel(entity.teaser.label)
        }
    }

    private fun showLabel(label: EntityLabel) {
        binding.subtitleText.visibility = View.VISIBLE
        binding.subtitleText.text = label.text

        // A background that is not a hex color falls back to transparent, so Color.parseColor only
        // gets values ColorValidator accepts.
        if (ColorValidator.isHexColor(label.backgroundColor))
            binding.subtitleText.setBackgroundColor(Color.parseColor(label.backgroundColor))
        else
            binding.subtitleText.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun showBadge(entity: Entity) {
        if (entity.isSneakPreview) {
            showLabel(entity.teaser.label)
        }
    }

    fun bind(entity: Entity, icIdData: IcIdData) {
        this.icIdData = icIdData
        val holder = this
        // Completable.delay waits on RxJava's computation scheduler by default. observeOn then
        // moves bindEntity to the main thread, because it touches views.
        disposable = Completable.complete()
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                bindEntity(entity, holder)
            }
    }

    fun setProviderImage(imageUrl: String) {
        binding.logoImage.loadUrlImage(imageUrl)
        binding.logoImage.visibility = View.VISIBLE
    }

    fun getView(): View = containerView

    /**
     * Focus shows DrawableIds.focusForeground over the poster, and losing focus clears it.
     */
    fun setFocused(focused: Boolean) {
        if (focused) {
            binding.posterImage.foreground = ContextCompat.getDrawable(
                getView().context,
                DrawableIds.focusForeground
            )
        } else {
            binding.posterImage.foreground = null
        }
    }

    fun unbind() {
        binding.durationText.visibility = View.INVISIBLE
        binding.titleText.visibility = View.INVISIBLE
        binding.posterImage.visibility = View.INVISIBLE
        // subtitleText becomes GONE, so it takes no space, while the other views turn INVISIBLE
        // and keep their layout size.
        binding.subtitleText.visibility = View.GONE

        // Cancels a bindEntity that is still waiting on its 200 ms delay.
        disposable.dispose()
    }
}
