/*
 * Creates and binds movie tiles for a Leanback row. Each view holder wraps a FocusDelayLayout with
 * a preview overlay binding and shows a focus highlight through a focus listener. On bind, the
 * holder loads the poster and the teaser watermark. Unbinding hides both images and cancels a
 * pending poster load.
 */
package movie.presenter

import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import app.presenters.FocusDelayLayout
import app.query.LayoutIds
import app.lanmevel.setupGridView
import app.ui.binding.PreviewOverlayBinding
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * A Presenter is used to generate Views and bind Objects to them on demand.
 */
class MoviePresenter(private val icIdData: IcIdData) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val focusDelayLayout = FocusDelayLayout(LayoutIds.vod_preview_item, parent.context)
        val previewOverlayBinding = PreviewOverlayBinding.bind(focusDelayLayout.layoutView)

        // Forces left-to-right layout on the parent row each time a holder is created, and a
        // HorizontalGridView parent also gets its grid setup.
        parent.layoutDirection = View.LAYOUT_DIRECTION_LTR

        (parent as? HorizontalGridView)?.setupGridView()

        val viewHolder = MovieViewHolder(focusDelayLayout, previewOverlayBinding)
        focusDelayLayout.setOnFocusChangeListener { _, hasFocus -> handleFocusChange(viewHolder, hasFocus) }

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        // Items of other types and holders of other classes are left untouched.
        if (item is Entity.Vod.Movie) {
            (viewHolder as? MovieViewHolder)?.apply {
                bind(item, icIdData)
                showWatermark(item.common.teaserWatermark)
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        (viewHolder as MovieViewHolder).unbind()
    }

    private companion object {
        fun handleFocusChange(viewHolder: MovieViewHolder, hasFocus: Boolean) {
            viewHolder.setFocused(hasFocus)
        }
    }
}
