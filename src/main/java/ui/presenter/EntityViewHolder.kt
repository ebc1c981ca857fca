/*
 * Holds one entity card's views and fills them from an Entity after a short delay on the main
 * thread. bind stores the IcIdData and schedules populate, which shows the views and sets
 * subtitle, title text, poster, progress and the Vod icon before deciding the badge. unbind hides
 * the views and cancels a population still pending. The presenters call setFocused on focus
 * changes to toggle a foreground drawable on the image.
 */
package ui.presenter

import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import app.expiration.ExpirationCalculator
import app.format.TimeUntilFormatter
import app.query.DrawableIds
import app.query.StringResources
import app.lanmevel.posterUrl
import app.lanmevel.programProgress
import app.lanmevel.isLive
import app.lanmevel.isSneakPreview
import app.lanmevel.loadCroppedImage
import app.lanmevel.loadUrlImage
import android.view.View
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class EntityViewHolder(
    val containerView: View,
    private val binding: EntityViewBinding,
    private val expirationTimeCalculator: ExpirationCalculator,
    private val expirationTimeFormatter: TimeUntilFormatter
) : Presenter.ViewHolder(containerView) {
    lateinit var icIdData: IcIdData
    /**
     * It starts already disposed, so calling unbind before any bind only hides the views.
     */
    private var disposable: Disposable = Disposable.disposed()

    fun bind(entity: Entity, icIdData: IcIdData) {
        this.icIdData = icIdData

        // Views are populated after a short delay; unbind() cancels a pending population.
        disposable = io.reactivex.rxjava3.core.Completable.complete()
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // If unbind disposes first, this never runs and the views keep the INVISIBLE state
                // set by hideViews.
                populate(entity)
            }
    }

    private fun populate(entity: Entity) {
        // This must come before updateBadgeVisibility, because showViews sets the badge view
        // (titleView) to GONE and only afterwards may the badge logic make it visible.
        showViews()
        binding.subtitleView.setText(entity.common.presentationSubtitle)
        binding.badgeView.setText(entity.common.title)
        binding.imageView.loadCroppedImage(entity.posterUrl)
        binding.progressBar.progress = getProgressPercent(entity)
        updateImage(entity)
        updateBadgeVisibility(entity)
    }

    private fun updateBadgeVisibility(entity: Entity) {
        if (shouldShowBadge(entity)) {
            updateBadgeText(entity)
            binding.titleView.visibility = View.VISIBLE
        } else {
            binding.titleView.visibility = View.GONE
        }
    }

    /**
     * The order of priority is sneak preview, then live, then expiry text, so an entity that is
     * both live and expiring shows the live label.
     */
    private fun updateBadgeText(entity: Entity) {
        if (entity.isSneakPreview) {
            binding.titleView.setText(StringResources.sneakPreviewLabel)
        } else if (entity.isLive) {
            binding.titleView.setText(StringResources.liveLabel)
        } else if (hasExpiration(entity)) {
            binding.titleView.text = formatExpirationTime(entity)
        }
    }

    /**
     * Neither showViews nor hideViews touches iconView, so its visibility is set here on every
     * population.
     */
    private fun updateImage(entity: Entity) {
        if (entity is Entity.Vod) {
            binding.iconView.visibility = View.VISIBLE
            binding.iconView.loadUrlImage(entity.common.presentationArt.url)
        } else {
            binding.iconView.visibility = View.GONE
        }
    }

    private fun formatExpirationTime(entity: Entity): String {
        if (entity is Entity.Vod.Movie) {
            return expirationTimeFormatter.formatTimeUntil(entity.expirationTimeMs)
        } else if (entity is Entity.Vod.Episode) {
            return expirationTimeFormatter.formatTimeUntil(entity.expirationTimeMs)
        }

        // This is reached only for entities that are neither Movie nor Episode, which
        // hasExpiration already rejects, so the badge never shows this empty string.
        return ""
    }

    private fun getProgressPercent(entity: Entity): Int {
        val progress = entity.programProgress
        return if (progress != null) {
            // The result truncates toward zero: position 45 of duration 120 gives 0.375 times 100,
            // which is 37.5 and becomes 37. A missing programProgress gives 0.
            return ((progress.position.toFloat() / progress.duration) * 100f).toInt()
        } else {
            0
        }
    }

    private fun hideViews() {
        binding.imageView.visibility = View.INVISIBLE
        binding.subtitleView.visibility = View.INVISIBLE
        binding.badgeView.visibility = View.INVISIBLE
        binding.titleView.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.INVISIBLE
    }

    private fun hasExpiration(entity: Entity): Boolean {
        if (entity is Entity.Vod.Movie) {
            return expirationTimeCalculator.isExpiring(entity.expirationTimeMs)
        } else if (entity is Entity.Vod.Episode) {
            return expirationTimeCalculator.isExpiring(entity.expirationTimeMs)
        }

        // Only movies and episodes carry an expiration time, so every other entity counts as not
        // expiring.
        return false
    }

    private fun shouldShowBadge(entity: Entity): Boolean {
        return entity.isSneakPreview || entity.isLive || hasExpiration(entity)
    }

    private fun showViews() {
        binding.imageView.visibility = View.VISIBLE
        binding.subtitleView.visibility = View.VISIBLE
        binding.badgeView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        binding.titleView.visibility = View.GONE
    }

    fun setFocused(focused: Boolean) {
        if (focused) {
            // Called from the presenters' focus listeners; setting null on focus loss removes the
            // highlight.
            binding.imageView.foreground = ContextCompat.getDrawable(
                containerView.context,
                DrawableIds.focusedForeground
            )
        } else {
            binding.imageView.foreground = null
        }
    }

    fun unbind() {
        hideViews()
        disposable.dispose()
    }
}
