/*
 * A leanback view holder that fills a ProgressCardBinding from an Entity. bind sets the shared
 * text and image. For episodes and movies only, it then asks ExpirationCalculator and
 * TimeUntilFormatter about the expiry label and computes a progress percentage. updateEpisode
 * refreshes progress alone. unbind clears the texts and hides the label and bar but leaves the
 * image view untouched.
 */
package app.presenters

import android.view.View
import androidx.leanback.widget.Presenter
import app.expiration.ExpirationCalculator
import app.format.TimeUntilFormatter
import app.lanmevel.loadCroppedImage
import app.lanmevel.teaserImageUrl
import app.ui.binding.ProgressCardBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress

/**
 * Card of a VOD entity, as VodPresenter shows it: title, subtitle, image, the expiry label while
 * the entity is about to expire, and the watch progress of an episode or movie.
 */
internal class Node(
    private val binding: ProgressCardBinding,
    private val expirationTimeCalculator: ExpirationCalculator,
    private val expirationTimeFormatter: TimeUntilFormatter
) : Presenter.ViewHolder(binding.root) {

    fun bind(entity: Entity) {
        binding.title.text = entity.common.title
        binding.subtitle.text = entity.common.presentationSubtitle
        binding.icon.loadCroppedImage(entity.teaserImageUrl)
        when (entity) {
            is Entity.Vod.Episode -> {
                bindExpiration(entity.expirationTimeMs)
                bindProgress(entity.progress)
            }
            is Entity.Vod.Movie -> {
                bindExpiration(entity.expirationTimeMs)
                bindProgress(entity.progress)
            }
            else -> {
                binding.label.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Applies a changed episode (its progress) without a full rebind.
     */
    fun updateEpisode(episode: Entity.Vod.Episode) {
        // Only the progress bar changes; title, image and expiry label keep what bind set.
        bindProgress(episode.progress)
    }

    fun unbind() {
        binding.title.text = ""
        binding.subtitle.text = ""
        binding.label.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    private fun bindExpiration(expirationMillis: Long) {
        if (expirationTimeCalculator.shouldShow(expirationMillis)) {
            binding.label.text = expirationTimeFormatter.formatTimeUntil(expirationMillis)
            binding.label.visibility = View.VISIBLE
        } else {
            binding.label.visibility = View.GONE
        }
    }

    private fun bindProgress(progress: Progress) {
        // Both values must be positive: a zero duration would divide by zero, and a zero position
        // shows no bar at all.
        if (progress.duration > 0 && progress.position > 0) {
            // Whole percent, truncated by integer division, with the multiply done first: position
            // 450 of duration 1000 gives 45000 / 1000 = 45.
            binding.progressBar.progress = progress.position * 100 / progress.duration
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }
}
