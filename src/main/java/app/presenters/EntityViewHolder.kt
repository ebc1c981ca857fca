package app.presenters

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import app.query.DrawableIds
import app.query.StringResources
import app.lanmevel.loadCroppedImage
import app.lanmevel.loadUrlImage
import color.ColorValidator
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.utils.icid.IcIdData

open class EntityViewHolder(open val containerView: View, private val binding: BroadcastItemBinding) : Presenter.ViewHolder(containerView) {

    /**
     * Reading this before bindIcIdData throws UninitializedPropertyAccessException.
     */
    lateinit var icIdData: IcIdData

    fun showLabel(label: EntityLabel) {
        binding.channelNameText.visibility = View.VISIBLE
        binding.channelNameText.text = label.text

        // Color.parseColor throws on malformed strings, so it is checked first. An invalid color
        // keeps whatever background the view already had.
        if (ColorValidator.isHexColor(label.backgroundColor)) {
            binding.channelNameText.setBackgroundColor(Color.parseColor(label.backgroundColor))
        }
    }

    /**
     * Loads into logoImage. The teaser image is handled by showLogo.
     */
    fun showImage(imageUrl: String) {
        loadUrlImage(binding.logoImage, imageUrl)
        binding.logoImage.visibility = View.VISIBLE
    }

    fun showLogo(url: String) {
        binding.teaserImage.visibility = View.VISIBLE
        loadCroppedImage(binding.teaserImage, url)
    }

    fun bindIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }

    fun showLabelText(label: String) {
        binding.channelNameText.visibility = View.VISIBLE
        binding.channelNameText.text = label
    }

    fun showBadge() {
        binding.infoText.visibility = View.VISIBLE
    }

    /**
     * Only sets the text. Whether the badge is visible is decided by toggleDetails, hideDetails
     * and hideAll.
     */
    fun showCountdown(days: String, hours: String, minutes: String) {
        binding.badge.daysText.text = days
        binding.badge.hoursText.text = hours
        binding.badge.minutesText.text = minutes
    }

    fun showIcon() {
        binding.iconImage.visibility = View.VISIBLE
    }

    /**
     * Uses the sneak preview string, the same one CountdownViewHolder shows as its badge.
     */
    fun showNewLabel() {
        binding.channelNameText.setText(StringResources.sneak_preview)
        binding.channelNameText.visibility = View.VISIBLE
    }

    fun hideLabel() {
        binding.channelNameText.visibility = View.GONE
    }

    fun showOtherLabel() {
        binding.channelNameText.setText(StringResources.other_label)
        binding.channelNameText.visibility = View.VISIBLE
    }

    fun showSubtitle(subtitle: String) {
        binding.timeText.text = subtitle
        binding.timeText.visibility = View.VISIBLE
    }

    fun showTime(time: String) {
        binding.durationText.text = time
        binding.durationText.visibility = View.VISIBLE
    }

    fun showTitle(title: String) {
        binding.titleText.text = title
        binding.titleText.visibility = View.VISIBLE
    }

    fun showProgress(progress: Int) {
        binding.progressBar.progress = progress
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * The drawable is fetched again on each call. Passing false clears the foreground.
     */
    fun setHighlighted(highlighted: Boolean) {
        if (highlighted) {
            binding.container.foreground = ContextCompat.getDrawable(containerView.getContext(), DrawableIds.card_highlight)
        } else {
            binding.container.foreground = null
        }
    }

    /**
     * Flips the badge between VISIBLE and GONE. An INVISIBLE badge becomes VISIBLE.
     */
    fun toggleDetails() {
        if (binding.badge.root.visibility == View.VISIBLE) {
            binding.badge.root.visibility = View.GONE
        } else {
            binding.badge.root.visibility = View.VISIBLE
        }
    }

    /**
     * Resets every optional view except logoImage, whose visibility is left as it was.
     */
    fun hideAll() {
        binding.titleText.visibility = View.GONE
        binding.timeText.visibility = View.GONE
        binding.durationText.visibility = View.GONE
        binding.teaserImage.visibility = View.GONE
        binding.iconImage.visibility = View.GONE
        binding.channelNameText.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.badge.root.visibility = View.GONE
        binding.infoText.visibility = View.GONE
    }

    fun hideBadge() {
        binding.infoText.visibility = View.GONE
    }

    fun hideIcon() {
        binding.iconImage.visibility = View.GONE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun hideDetails() {
        binding.badge.root.visibility = View.GONE
    }
}
