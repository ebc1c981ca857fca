/*
 * Reveals an entity on a program card after a short delay and, as a CountdownListener, shows a
 * seconds countdown in the card's subtitle. bind cancels any pending reveal before scheduling
 * showEntity on the main thread. hideContent hides the text views and cancels the same pending
 * reveal, so both paths share the one disposable field. The badge text is chosen from the entity's
 * sneak-preview and live flags.
 */
package app.presenters

import android.view.View
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.player.progress.CountdownListener
import app.query.StringResources
import app.lanmevel.teaserImageUrl
import app.lanmevel.isLive
import app.lanmevel.isSneakPreview
import app.lanmevel.loadCroppedImage
import app.ui.binding.ProgramCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountdownViewHolder(val containerView: View, private val binding: ProgramCardBinding) : Presenter.ViewHolder(containerView), CountdownListener {
    companion object {
        /**
         * Takes the holder explicitly; it fills the texts, loads the teaser image cropped into the
         * thumbnail, then updates the badge.
         */
        private fun showEntity(holder: CountdownViewHolder, entity: Entity) {
            holder.binding.badgeText.visibility = View.VISIBLE
            holder.binding.duration.visibility = View.VISIBLE
            holder.binding.thumbnail.visibility = View.VISIBLE
            holder.binding.badgeText.text = entity.common.title
            holder.binding.duration.text = entity.common.presentationSubtitle
            val coverImageView: ImageView = holder.binding.thumbnail
            coverImageView.loadCroppedImage(entity.teaserImageUrl)
            holder.updateBadge(entity)
        }
    }

    /**
     * Starts out already disposed, so the first bind's dispose() does nothing; afterwards it holds
     * the latest pending reveal.
     */
    private var disposable: Disposable = Disposable.disposed()
    /**
     * Read once per holder and later filled with a whole-seconds count.
     */
    private val countdownFormat = containerView.resources.getString(StringResources.countdown_seconds)

    fun bind(entity: Entity) {
        // Cancels a reveal still pending from an earlier bind, so a recycled card does not show
        // the old entity after rebinding.
        disposable.dispose()
        // Reveal the entity's details after a short delay
        disposable = io.reactivex.rxjava3.core.Completable.complete()
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                showEntity(this, entity)
            }
    }

    override fun onPositionChanged(millisUntilFinished: Long, millisTotal: Long) {
        // Example: total 60000 and untilFinished 45000 give 15000 ms, which is 15 seconds, so the
        // subtitle shows 15.
        val millsRemaining = millisTotal - millisUntilFinished
        val remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(millsRemaining)
        // The countdown is only shown during the last 30 seconds
        if (remainingSeconds <= 30) {
            binding.subtitle.text = String.format(countdownFormat, remainingSeconds)
            binding.subtitle.visibility = View.VISIBLE
        } else {
            binding.subtitle.visibility = View.GONE
        }
    }

    private fun updateBadge(entity: Entity) {
        if (hasBadge(entity)) {
            setBadgeText(entity)
            binding.title.visibility = View.VISIBLE
        } else {
            binding.title.visibility = View.GONE
        }
    }

    private fun setBadgeText(entity: Entity) {
        // Sneak preview takes precedence when both flags are set; hasBadge has already ensured
        // that at least one of them is true.
        if (entity.isSneakPreview) {
            binding.title.setText(StringResources.sneak_preview)
        } else if (entity.isLive) {
            binding.title.setText(StringResources.live)
        }
    }

    private fun hasBadge(entity: Entity): Boolean {
        return entity.isSneakPreview || entity.isLive
    }

    /**
     * Thumbnail visibility is left unchanged, and disposing stops a pending reveal from making
     * these views visible again.
     */
    fun hideContent() {
        binding.badgeText.visibility = View.INVISIBLE
        binding.duration.visibility = View.INVISIBLE
        binding.title.visibility = View.INVISIBLE
        disposable.dispose()
    }
}
