/*
 * Holds one content card built from ProgressBarRowBinding and offers setters that write text, a
 * cover image, a progress value and a focus foreground into its views. titleText is shared by
 * showLabel, showUnavailableLabel and setExpiration, so the one that runs last decides its text.
 * Setters make their view visible, and only hideContent, hideProgress and the focus toggle undo
 * that. A recycled holder therefore keeps whatever state its last caller left.
 */
package app.presenters

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter
import app.query.DrawableIds
import app.query.StringResources
import app.lanmevel.loadImageWithWidth
import app.ui.binding.ProgressBarRowBinding
import color.ColorValidator
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.utils.icid.IcIdData

internal class ContentViewHolder(
    val containerView: View,
    private val binding: ProgressBarRowBinding
) : Presenter.ViewHolder(containerView) {

    /**
     * Reading this before bindIcIdData has run throws UninitializedPropertyAccessException.
     */
    lateinit var icIdData: IcIdData

    fun setHighlight(highlight: Boolean) {
        with(binding) {
            when (highlight) {
                // A focused card gets the focus foreground drawn over the icon image, and null
                // removes it again.
                true -> iconImage.foreground = ContextCompat.getDrawable(containerView.context, DrawableIds.focusForeground)
                else -> iconImage.foreground = null
            }
        }
    }

    fun bindIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }

    fun showLabel(label: EntityLabel) {
        with(binding) {
            titleText.isVisible = true
            titleText.text = label.text

            // If the colour fails the hex check, the background is left unchanged, so a recycled
            // card can keep an earlier label's colour.
            if (ColorValidator.isHexColor(label.backgroundColor)) {
                titleText.setBackgroundColor(Color.parseColor(label.backgroundColor))
            }
        }
    }

    fun showUnavailableLabel() {
        with(binding) {
            titleText.setText(StringResources.unavailableLabel)
            titleText.isVisible = true
        }
    }

    fun setSubtitle(subtitle: String) {
        with(binding) {
            captionText.text = subtitle
        }
    }

    fun setTitle(title: String) {
        with(binding) {
            footerText.text = title
        }
    }

    fun setExpiration(expiration: String) {
        with(binding) {
            titleText.text = expiration
            titleText.isVisible = true
        }
    }

    fun setProgress(value: Int) {
        with(binding) {
            progressBar.progress = value
            progressBar.isVisible = true
        }
    }

    fun hideProgress() {
        with(binding) {
            progressBar.isGone = true
        }
    }

    /**
     * Only the title, icon and progress bar are hidden here; the caption, footer and value texts
     * keep their text and visibility.
     */
    fun hideContent() {
        with(binding) {
            titleText.isGone = true
            iconImage.isGone = true
            progressBar.isGone = true
        }
    }

    fun setDescription(description: String) {
        with(binding) {
            valueText.text = description
        }
    }

    fun setCoverImage(url: String) {
        with(binding) {
            // The icon is made visible before the load starts, so it shows even while the image is
            // still loading.
            iconImage.isVisible = true
            iconImage.loadImageWithWidth(url)
        }
    }
}
