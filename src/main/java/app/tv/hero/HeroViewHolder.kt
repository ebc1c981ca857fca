/*
 * Holds the views of one hero card and exposes setters that the presenter calls to fill, show or
 * hide them. The card has two display modes. startPreview shows the logo and info row, shows the
 * badge only if the focus flag is set, and plays the stored preview URL while marking icIdData's
 * trailer format DYNAMIC. showStaticState hides those views, releases the player and marks the
 * format STATIC. reset returns a recycled card to blank. Several methods write views whose binding
 * names differ from the method names.
 */
package app.tv.hero

import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import app.query.DrawableIds
import app.query.StringResources
import app.lanmevel.loadImageWithWidth
import app.lanmevel.loadUrlImage
import app.ui.binding.VideoPreviewCardBinding
import color.ColorValidator
import android.graphics.Color
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.videopreview.VideoPreviewTrailerFormat
import logging.ErrorLogger

class HeroViewHolder(
    val containerView: View,
    private val binding: VideoPreviewCardBinding
) : Presenter.ViewHolder(containerView) {
    /**
     * Set on every bind and read only by startPreview.
     */
    private var focused = false
    /**
     * Cleared by reset but kept by showStaticState, so a later startPreview can play the same URL
     * again.
     */
    private var videoPreviewUrl: String? = null
    /**
     * Set by bindIcIdData. startPreview with a URL and showStaticState read it and throw
     * UninitializedPropertyAccessException if it was never set.
     */
    lateinit var icIdData: IcIdData

    /**
     * binding.title is the label view shared with showLabel, showUpcomingLabel and showLiveLabel.
     */
    fun hideLabel() {
        binding.title.visibility = View.GONE
    }

    /**
     * binding.subtitle serves as the live indicator; showLiveIndicator makes it visible again.
     */
    fun hideLiveIndicator() {
        binding.subtitle.visibility = View.GONE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * setCountdown writes only text, so the controls' visibility changes only here and in
     * toggleCountdown.
     */
    fun hideCountdown() {
        binding.controls.root.visibility = View.GONE
    }

    fun startPreview() {
        binding.logo.visibility = View.VISIBLE
        binding.infoRow.visibility = View.VISIBLE
        if (focused) {
            binding.badge.visibility = View.VISIBLE
        }

        // Copied to a local val so the null check smart casts. Without a URL, only the logo, info
        // row and badge change.
        val url = videoPreviewUrl
        if (url != null) {
            binding.previewPlayer.visibility = View.VISIBLE
            icIdData.trailerFormat = VideoPreviewTrailerFormat.DYNAMIC
            // Playback errors are logged under the tag the player reports; the message argument is
            // not used.
            binding.previewPlayer.startPreview(url) { tag, message, error ->
                ErrorLogger.errorHandler.forTag(tag).log(error)
            }
        }
    }

    fun showLabel(label: EntityLabel) {
        binding.title.visibility = View.VISIBLE
        binding.title.text = label.text
        // An invalid colour keeps the view's current background, and reset does not clear it.
        if (ColorValidator.isHexColor(label.backgroundColor)) {
            binding.title.setBackgroundColor(Color.parseColor(label.backgroundColor))
        }
    }

    fun loadProviderImage(url: String) {
        binding.logo.loadUrlImage(url)
    }

    fun bindIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }

    /**
     * The same thumbnail view is handed to the player as its cover image.
     */
    fun loadCoverImage(url: String) {
        binding.thumbnail.loadImageWithWidth(url)
        binding.previewPlayer.setCoverImage(binding.thumbnail)
    }

    fun showLiveIndicator() {
        binding.subtitle.visibility = View.VISIBLE
    }

    fun setFocused(focused: Boolean) {
        this.focused = focused
    }

    /**
     * Writes the controls layout's text views in the order days, hours, minutes.
     */
    fun setCountdown(days: String, hours: String, minutes: String) {
        binding.controls.categoryTitle.text = days
        binding.controls.creators.text = hours
        binding.controls.description.text = minutes
    }

    fun showUpcomingLabel() {
        binding.title.setText(StringResources.upcoming_label)
        binding.title.visibility = View.VISIBLE
    }

    fun setProgress(value: Int) {
        binding.progressBar.progress = value
        binding.progressBar.visibility = View.VISIBLE
    }

    fun showLiveLabel() {
        binding.title.setText(StringResources.live_label)
        binding.title.visibility = View.VISIBLE
    }

    /**
     * Subtitle text goes to binding.duration.
     */
    fun setSubtitle(subtitle: String) {
        binding.duration.text = subtitle
        binding.duration.visibility = View.VISIBLE
    }

    fun setTime(time: String) {
        binding.timeLabel.text = time
        binding.timeLabel.visibility = View.VISIBLE
    }

    /**
     * Title text goes to binding.description, not binding.title.
     */
    fun setTitle(title: String) {
        binding.description.text = title
        binding.description.visibility = View.VISIBLE
    }

    fun setVideoPreviewUrl(videoPreviewUrl: String) {
        this.videoPreviewUrl = videoPreviewUrl
    }

    fun stopPreview() {
        binding.previewPlayer.releasePlayer()
    }

    fun setFocusHighlight(hasFocus: Boolean) {
        if (hasFocus) {
            binding.root.foreground = ContextCompat.getDrawable(containerView.context, DrawableIds.focus_highlight)
        } else {
            binding.root.foreground = null
        }
    }

    fun toggleCountdown() {
        if (binding.controls.root.visibility == View.VISIBLE) {
            binding.controls.root.visibility = View.GONE
        } else {
            binding.controls.root.visibility = View.VISIBLE
        }
    }

    /**
     * Coil's dispose cancels any pending thumbnail request, so an old image cannot land on the
     * recycled card. The info row, the countdown controls and the focus foreground are left
     * unchanged here.
     */
    fun reset() {
        binding.title.visibility = View.GONE
        binding.timeLabel.visibility = View.GONE
        binding.badge.visibility = View.GONE
        binding.duration.visibility = View.GONE
        binding.description.visibility = View.GONE
        binding.logo.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.previewPlayer.visibility = View.GONE
        binding.previewPlayer.releasePlayer()
        coil.util.CoilUtils.dispose(binding.thumbnail)
        binding.subtitle.visibility = View.GONE
        videoPreviewUrl = null
    }

    /**
     * Unlike reset, this keeps the preview URL and leaves the player view visible; only the player
     * is released.
     */
    fun showStaticState() {
        binding.logo.visibility = View.GONE
        binding.infoRow.visibility = View.GONE
        binding.badge.visibility = View.GONE
        icIdData.trailerFormat = VideoPreviewTrailerFormat.STATIC
        binding.previewPlayer.releasePlayer()
    }
}
