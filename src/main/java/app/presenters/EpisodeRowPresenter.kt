package app.presenters

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.row.BaseRowPresenter

/**
 * Renders a series of items (UI element)
 */
class EpisodeRowPresenter(
    private val assignedViewHolderAction: () -> Unit,
    private val onRowSelectedAction: (Boolean) -> Unit
) : BaseRowPresenter() {

    /**
     * The last bound row holder; null once unbound.
     */
    private var viewHolder: ListRowPresenter.ViewHolder? = null

    init {
        headerPresenter = headerPresenter
    }

    fun hasViewHolder(): Boolean {
        return viewHolder != null
    }

    fun scrollTo(position: Int) {
        viewHolder?.apply {
            // A negative position scrolls to the start.
            when (position) {
                in 0..Int.MAX_VALUE -> gridView.scrollToPosition(position)
                else -> gridView.scrollToPosition(0)
            }
        }
    }

    /**
     * Binds a ViewHolder for a row.
     */
    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(holder, item)
        // Stored before the callback runs, so hasViewHolder returns true inside it. Any other
        // holder type throws ClassCastException.
        viewHolder = holder as ListRowPresenter.ViewHolder
        assignedViewHolderAction.invoke()
    }

    /**
     * Invoked when a row is selected.
     *
     * @param holder The ViewHolder that contains the the row's content.
     * @param selected True when the row is selected.
     */
    override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
        super.onRowViewSelected(holder, selected)
        onRowSelectedAction.invoke(selected)
    }

    /**
     * Unbinds a ViewHolder for a row.
     */
    override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.onUnbindRowViewHolder(holder)
        // Cleared after super, so scrollTo does nothing until the next bind.
        viewHolder = null
    }
}
