/*
 * Wraps ProgramDetailBinding for one guide card and gives EpgPresenter named show, hide and set
 * operations over its views. text1 carries the status label (relative day, upcoming or not
 * started), text3 the time range, text4 the title, image4 the indicator and text2 the badge.
 * image2 holds the cover and controls the details panel. Show and set calls make their view
 * visible, while hide calls use gone so hidden views free their layout space. hideAll resets the
 * card before reuse.
 */
package app.presenters

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter
import app.query.DrawableIds
import app.query.StringResources
import app.lanmevel.loadImageWithWidth
import app.ui.binding.ProgramDetailBinding
import dk.tv2.tv2playtv.utils.icid.IcIdData

internal class EpgViewHolder(
    val containerView: View,
    private val binding: ProgramDetailBinding
) : Presenter.ViewHolder(containerView) {

    /**
     * Reading this before bindIcIdData has run throws UninitializedPropertyAccessException.
     */
    lateinit var icIdData: IcIdData

    fun setHighlight(highlight: Boolean) {
        with(binding) {
            when (highlight) {
                // Focus is marked by a foreground on frame1, and null clears it.
                true -> frame1.foreground = ContextCompat.getDrawable(containerView.context, DrawableIds.focusForeground)
                else -> frame1.foreground = null
            }
        }
    }

    fun bindIcIdData(icIdData: IcIdData) {
        this.icIdData = icIdData
    }

    fun showLabel(label: String) {
        with(binding) {
            text1.isVisible = true
            text1.text = label
        }
    }

    fun hideLabel() {
        with(binding) {
            text1.isGone = true
        }
    }

    fun showUpcomingLabel() {
        with(binding) {
            // text1 is shared by four methods, so the last one called decides which text is shown.
            text1.setText(StringResources.upcomingLabel)
            text1.isVisible = true
        }
    }

    fun showNotStarted() {
        with(binding) {
            text1.setText(StringResources.notStartedLabel)
            text1.isVisible = true
        }
    }

    fun setTime(time: String) {
        with(binding) {
            text3.text = time
            text3.isVisible = true
        }
    }

    fun setTitle(title: String) {
        with(binding) {
            text4.text = title
            text4.isVisible = true
        }
    }

    fun showIndicator() {
        with(binding) {
            image4.isVisible = true
        }
    }

    fun hideIndicator() {
        with(binding) {
            image4.isGone = true
        }
    }

    fun setProgress(value: Int) {
        with(binding) {
            progress.progress = value
            progress.isVisible = true
        }
    }

    fun hideProgress() {
        with(binding) {
            progress.isGone = true
        }
    }

    fun loadCover(url: String) {
        with(binding) {
            // frame2 is made invisible rather than gone, so it keeps its layout space while the
            // cover shows in image2.
            frame2.isInvisible = true
            image2.isVisible = true
            image2.loadImageWithWidth(url)
        }
    }

    fun toggleDetails() {
        with(binding) {
            // A visible details panel becomes gone, and a gone or invisible one becomes visible.
            if (controls.root.isVisible) {
                controls.root.isGone = true
            } else {
                controls.root.isVisible = true
            }
        }
    }

    fun hideDetails() {
        with(binding) {
            controls.root.isGone = true
        }
    }

    fun hideAll() {
        with(binding) {
            // frame1 and frame2 are not touched here.
            image2.isGone = true
            text1.isGone = true
            text3.isGone = true
            text4.isGone = true
            image4.isGone = true
            progress.isGone = true
            controls.root.isGone = true
            text2.isGone = true
        }
    }

    fun setRemainingTime(days: String, hours: String, minutes: String) {
        with(binding) {
            // Days, hours and minutes go into the controls panel's categoryTitle, creators and
            // description views, in that order.
            controls.categoryTitle.text = days
            controls.creators.text = hours
            controls.description.text = minutes
        }
    }

    fun showBadge() {
        with(binding) {
            text2.isVisible = true
        }
    }

    fun hideBadge() {
        with(binding) {
            text2.isGone = true
        }
    }
}
