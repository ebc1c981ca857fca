/*
 * A list row holder over the grid row layout that uses its toolbar container as the row's grid and
 * toggles the pause text as a progress indicator.
 */
package app.presenters

import android.view.View
import androidx.leanback.widget.ListRowPresenter
import app.ui.binding.GridRowBinding

class GridRowViewHolder(
        private val binding: GridRowBinding, presenter: RelatedVideosPresenter) : ListRowPresenter.ViewHolder(binding.root, binding.itemContainerToolbar, presenter) {

    fun hideProgress() {
        binding.pauseText.visibility = View.GONE
    }

    fun showProgress() {
        binding.pauseText.visibility = View.VISIBLE
    }
}
