package app.presenters

import android.view.View
import androidx.leanback.widget.ListRowPresenter
import app.ui.binding.GridRowBinding

class GridRowViewHolder(
        private val binding: GridRowBinding, presenter: RelatedVideosPresenter) : ListRowPresenter.ViewHolder(binding.root, binding.horizontalGridView, presenter) {

    /**
     * The label serves as this row's progress indicator. Hiding it is GONE, so it frees its space.
     */
    fun hideProgress() {
        binding.label.visibility = View.GONE
    }

    fun showProgress() {
        binding.label.visibility = View.VISIBLE
    }
}
