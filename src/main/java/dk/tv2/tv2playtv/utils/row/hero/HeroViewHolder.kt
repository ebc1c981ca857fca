/*
 * Holds one hero card and lets the presenter fill it piece by piece: each setter writes a value
 * and makes its view visible, while reset hides those views again, releases the preview player,
 * cancels the cover image load and clears the preview URL so the holder can be reused.
 * setVideoPreviewUrl and setHasBadge only store state, which bindActiveState reads later when the
 * card becomes active. showStaticPreview hides the active-state views and stops playback. bindIcId
 * must run before bindActiveState plays a preview and before showStaticPreview, because both write
 * the trailer format to icIdData.
 */
package dk.tv2.tv2playtv.utils.row.hero

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import colors.ColorUtils
import databinding.HeroBinding
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.utils.extension.loadImage
import dk.tv2.tv2playtv.utils.extension.loadUrl
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.videopreview.VideoPreviewTrailerFormat
import res.DrawableResources
import res.StringResources
import timber.log.Timber

class HeroViewHolder(private val containerView: View, private val binding: HeroBinding) :
  Presenter.ViewHolder(containerView) {
  /**
   * Stored until bindActiveState starts playback; reset sets it to null, so the URL has to be set
   * again after every reset.
   */
  private var videoPreviewUrl: String? = null
  /**
   * Read only by bindActiveState; reset hides the badge view but leaves this flag as it is.
   */
  private var hasBadge = false
  /**
   * Reading this before bindIcId has run throws UninitializedPropertyAccessException.
   */
  lateinit var icIdData: IcIdData

  val view: View
    get() = containerView

  fun bindIcId(icIdData: IcIdData) {
    this.icIdData = icIdData
  }

  fun loadContentProviderLogo(url: String) {
    binding.contentProviderImageView.loadUrl(url)
  }

  fun setTitle(title: String) {
    binding.titleTextView.apply {
      text = title
      visibility = View.VISIBLE
    }
  }

  fun setSubtitle(subtitle: String) {
    binding.subtitleTextView.apply {
      text = subtitle
      visibility = View.VISIBLE
    }
  }

  fun hideLabel() {
    binding.labelTextView.visibility = View.GONE
  }


  /**
   * Without a stored preview URL, only the logo, the overlay and the optional badge appear. With a
   * URL, the player is shown and the trailer format is marked DYNAMIC before playback starts.
   */
  fun bindActiveState() {
    binding.contentProviderImageView.visibility = View.VISIBLE
    binding.activeStateOverlay.visibility = View.VISIBLE

    if (hasBadge) {
      binding.leagueBadge.visibility = View.VISIBLE
    }

    videoPreviewUrl?.let { url ->
      binding.videoPreviewPlayerView.visibility = View.VISIBLE
      icIdData.updateTrailerFormat(VideoPreviewTrailerFormat.DYNAMIC)
      // Playback errors are only logged under the tag passed to the callback; the message argument
      // is not used.
      binding.videoPreviewPlayerView.play(url) { tag, message, throwable ->
        Timber.tag(tag).e(throwable)
      }
    }
  }

  fun setLabel(label: EntityLabel) {
    binding.labelTextView.apply {
      visibility = View.VISIBLE
      text = label.text
    }

    // Color.parseColor throws on strings it cannot read, so the background is set only when
    // ColorUtils.isValid accepts the color. Otherwise the earlier background stays.
    label.color.takeIf { ColorUtils.isValid(it) }?.let { colorString ->
      binding.labelTextView.setBackgroundColor(Color.parseColor(colorString))
    }
  }

  fun loadCover(url: String) {
    loadImage(binding.coverImageView, url)
    // The player receives the cover view right after the image load is started.
    binding.videoPreviewPlayerView.setCoverImage(binding.coverImageView)
  }

  fun setTime(time: String) {
    binding.timeTextView.apply {
      text = time
      visibility = View.VISIBLE
    }
  }

  fun setProgress(progress: Int) {
    binding.progressBar.apply {
      setProgress(progress)
      visibility = View.VISIBLE
    }
  }

  fun setHasBadge(isLeagueBadgeAvailable: Boolean) {
    hasBadge = isLeagueBadgeAvailable
  }

  fun hideProgress() {
    binding.progressBar.visibility = View.GONE
  }

  fun showEndedLabel() {
    binding.labelTextView.apply {
      setText(StringResources.endedLabel)
      visibility = View.VISIBLE
    }
  }

  fun showPendingLabel() {
    binding.labelTextView.apply {
      setText(StringResources.pendingLabel)
      visibility = View.VISIBLE
    }
  }

  fun hideLiveIndicator() {
    binding.liveIndicator.visibility = View.GONE
  }

  fun showLiveIndicator() {
    binding.liveIndicator.visibility = View.VISIBLE
  }

  fun setCountdown(days: String, hours: String, minutes: String) {
    binding.countdown.daysTextView.text = days
    binding.countdown.hoursTextView.text = hours
    binding.countdown.minutesTextView.text = minutes
  }

  fun setVideoPreviewUrl(url: String) {
    videoPreviewUrl = url
  }

  fun reset() {
    binding.apply {
      labelTextView.visibility = View.GONE
      timeTextView.visibility = View.GONE
      leagueBadge.visibility = View.GONE
      subtitleTextView.visibility = View.GONE
      titleTextView.visibility = View.GONE
      contentProviderImageView.visibility = View.GONE
      progressBar.visibility = View.GONE
      videoPreviewPlayerView.visibility = View.GONE
      // Releasing the player and disposing the Coil request on the cover stops an earlier card's
      // video or image from showing up in the reused view.
      videoPreviewPlayerView.release()
      coil.util.CoilUtils.dispose(coverImageView)
      liveIndicator.visibility = View.GONE
      videoPreviewUrl = null
    }
  }

  fun setFocusHighlight(hasFocus: Boolean) {
    if (hasFocus) {
      binding.root.foreground =
        ContextCompat.getDrawable(containerView.context, DrawableResources.focusHighlight)
    } else {
      binding.root.foreground = null
    }
  }

  fun hideCountdown() {
    binding.countdown.root.visibility = View.GONE
  }

  fun releasePlayer() {
    binding.videoPreviewPlayerView.release()
  }

  /**
   * This reverses what bindActiveState showed, records STATIC as the trailer format and releases
   * the player.
   */
  fun showStaticPreview() {
    binding.apply {
      contentProviderImageView.visibility = View.GONE
      activeStateOverlay.visibility = View.GONE
      leagueBadge.visibility = View.GONE
    }

    icIdData.updateTrailerFormat(VideoPreviewTrailerFormat.STATIC)
    binding.videoPreviewPlayerView.release()
  }

  fun toggleCountdown() {
    // Only VISIBLE counts as shown, so a countdown that is INVISIBLE becomes VISIBLE.
    if (binding.countdown.root.visibility == View.VISIBLE) {
      binding.countdown.root.visibility = View.GONE
    } else {
      binding.countdown.root.visibility = View.VISIBLE
    }
  }
}
