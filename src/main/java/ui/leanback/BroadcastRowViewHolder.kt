/*
 * Row view holder that switches the broadcast details (two texts and a logo) on or off.
 * hideContent collapses them and moves the guideline to 0, while showBroadcast loads the logo,
 * sets the title and moves the guideline to 0.7.
 */
package ui.leanback

import app.ui.binding.GridSectionBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.leanback.widget.ListRowPresenter
import app.lanmevel.loadUrlImage
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class BroadcastRowViewHolder(private val binding: GridSectionBinding, presenter: BroadcastRowPresenter) : ListRowPresenter.ViewHolder(binding.root, binding.gridView, presenter) {
    private fun setGuidelinePercent(percent: Float) {
        val params = (binding.guideline.layoutParams as ConstraintLayout.LayoutParams)
        params.guidePercent = percent
        // Assigning the params again makes the guideline lay out anew. guidePercent is a fraction
        // of the parent, so 0.7 puts the guideline at 70 percent.
        binding.guideline.layoutParams = params
    }

    fun hideContent() {
        binding.text1.isGone = true
        binding.image.isGone = true
        binding.text2.isGone = true
        setGuidelinePercent(0f)
    }

    fun showBroadcast(broadcast: Entity.Broadcast) {
        // text1 is only made visible here, and its text is not set anywhere in this class.
        binding.text1.isVisible = true
        binding.image.loadUrlImage(broadcast.contentProviderLogo)
        binding.image.isVisible = true
        binding.text2.text = broadcast.common.title
        binding.text2.isVisible = true
        setGuidelinePercent(0.7f)
    }
}
