/*
 * Presents a details row as an EntityViewHolder built on a PlayerOverlayBinding. The view holder
 * receives all the click callbacks and the expiration calculator and formatter. On bind, the
 * presenter unwraps the ContentItem carried by a DetailsRow. When the row becomes selected, focus
 * moves to the play button.
 */
package app.detailrow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import app.format.TimeUntilFormatter
import app.ui.binding.PlayerOverlayBinding
import app.expiration.ExpirationCalculator

class ActionRowPresenter(private val onPlayClicked: (Any) -> Unit,
                         private val onAddToFavoritesClicked: (Any) -> Unit,
                         private val onRemoveFromFavoritesClicked: (Any) -> Unit,
                         private val onDescriptionClicked: (Any) -> Unit,
                         private val expirationTimeCalculator: ExpirationCalculator,
                         private val expirationTimeFormatter: TimeUntilFormatter,
                         private val onButtonClick: (Any) -> Unit) : RowPresenter() {
    private fun inflateBinding(parent: ViewGroup): PlayerOverlayBinding {
        return PlayerOverlayBinding.inflate(LayoutInflater.from(parent.context), parent, false).also {
            val lp = it.root.layoutParams
            // The parent's width is read at inflation time, so the row root takes the width the
            // container has at that moment.
            lp.width = parent.width
            it.root.layoutParams = lp
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        if (parent is VerticalGridView) {
            // Item spacing is set only when the parent is a VerticalGridView; other parents keep
            // their spacing.
            parent.setItemSpacing(104)
        }
        return EntityViewHolder(inflateBinding(parent), onPlayClicked, onAddToFavoritesClicked, onRemoveFromFavoritesClicked, onDescriptionClicked, expirationTimeCalculator, expirationTimeFormatter, onButtonClick)
    }

    /**
     * Both casts are unchecked, so an item that is not a DetailsRow, or a holder from another
     * presenter, throws ClassCastException.
     */
    override fun onBindRowViewHolder(viewHolder: ViewHolder, item: Any) {
        (viewHolder as EntityViewHolder).bind((item as DetailsRow).data)
    }

    override fun onRowViewSelected(viewHolder: ViewHolder, selected: Boolean) {
        super.onRowViewSelected(viewHolder, selected)
        // Only selection moves focus; deselection does nothing beyond the base handling.
        if (selected) {
            (viewHolder as EntityViewHolder).focusPlayButton()
        }
    }

    companion object
}
