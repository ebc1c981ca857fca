/*
 * Exposes show and hide operations over the views of one broadcast item card, so a presenter can
 * set up each element separately. Each show method writes content and makes its view visible, and
 * each hide method sets its view to GONE. hideAll resets most of the card, after which the caller
 * turns on only the parts it needs. Tracking data is stored per holder through bindIcIdData.
 */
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
     * Must be set through bindIcIdData before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var icIdData: IcIdData

    fun showLabel(label: EntityLabel) {
        binding.getChannelNameText().visibility = View.VISIBLE
        binding.getChannelNameText().text = label.text

        // The colour is applied only for a valid hex string; otherwise the view keeps whatever
        // background it had, which on a recycled holder can be an earlier label's colour.
        if (ColorValidator.isHexColor(label.backgroundColor)) {
            binding.getChannelNameText().setBackgroundColor(Color.parseColor(label.backgroundColor))
        }
    }

    fun showImage(imageUrl: String) {
        binding.getLogoImage().loadUrlImage(imageUrl)
        binding.getLogoImage().visibility = View.VISIBLE
    }

    fun showLogo(url: String) {
        binding.getTeaserImage().visibility = View.VISIBLE
        binding.getTeaserImage().loadCroppedImage(url)
    }

    fun bindIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }

    fun showLabelText(label: String) {
        binding.getChannelNameText().visibility = View.VISIBLE
        binding.getChannelNameText().text = label
    }

    fun showBadge() {
        binding.getInfoText().visibility = View.VISIBLE
    }

    /**
     * Writes the three values into the badge layout's text views without changing its visibility;
     * toggleDetails, hideDetails and hideAll decide whether the badge root is shown.
     */
    fun showCountdown(days: String, hours: String, minutes: String) {
        binding.getBadge().categoryTitle.text = days
        binding.getBadge().creators.text = hours
        binding.getBadge().description.text = minutes
    }

    fun showIcon() {
        binding.getIconImage().visibility = View.VISIBLE
    }

    /**
     * Shares the channel name view with showLabel, showLabelText and showOtherLabel, so whichever
     * of them runs last decides the text.
     */
    fun showNewLabel() {
        binding.getChannelNameText().setText(StringResources.sneak_preview)
        binding.getChannelNameText().visibility = View.VISIBLE
    }

    fun hideLabel() {
        binding.getChannelNameText().visibility = View.GONE
    }

    fun showOtherLabel() {
        binding.getChannelNameText().setText(StringResources.other_label)
        binding.getChannelNameText().visibility = View.VISIBLE
    }

    fun showSubtitle(subtitle: String) {
        binding.getTimeText().text = subtitle
        binding.getTimeText().visibility = View.VISIBLE
    }

    fun showTime(time: String) {
        binding.getDurationText().text = time
        binding.getDurationText().visibility = View.VISIBLE
    }

    fun showTitle(title: String) {
        binding.getTitleText().text = title
        binding.getTitleText().visibility = View.VISIBLE
    }

    fun showProgress(progress: Int) {
        binding.getProgressBar().progress = progress
        binding.getProgressBar().visibility = View.VISIBLE
    }

    /**
     * The highlight is set as the container's foreground drawable, so it overlays the content;
     * null removes it.
     */
    fun setHighlighted(highlighted: Boolean) {
        if (highlighted) {
            binding.getContainer().foreground = ContextCompat.getDrawable(containerView.getContext(), DrawableIds.card_highlight)
        } else {
            binding.getContainer().foreground = null
        }
    }

    fun toggleDetails() {
        // Any state other than VISIBLE, including INVISIBLE, switches to VISIBLE.
        if (binding.getBadge().root.visibility == View.VISIBLE) {
            binding.getBadge().root.visibility = View.GONE
        } else {
            binding.getBadge().root.visibility = View.VISIBLE
        }
    }

    /**
     * The logo image set by showImage is not reset here, so its visibility carries over into the
     * next bind.
     */
    fun hideAll() {
        binding.getTitleText().visibility = View.GONE
        binding.getTimeText().visibility = View.GONE
        binding.getDurationText().visibility = View.GONE
        binding.getTeaserImage().visibility = View.GONE
        binding.getIconImage().visibility = View.GONE
        binding.getChannelNameText().visibility = View.GONE
        binding.getProgressBar().visibility = View.GONE
        binding.getBadge().root.visibility = View.GONE
        binding.getInfoText().visibility = View.GONE
    }

    fun hideBadge() {
        binding.getInfoText().visibility = View.GONE
    }

    fun hideIcon() {
        binding.getIconImage().visibility = View.GONE
    }

    fun hideProgress() {
        binding.getProgressBar().visibility = View.GONE
    }

    fun hideDetails() {
        binding.getBadge().root.visibility = View.GONE
    }
}
