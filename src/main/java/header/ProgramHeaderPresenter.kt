package header

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter

/**
 * Header of the program info row. That row draws its title itself and its item is a ProgramInfo,
 * not a Row with a HeaderItem, so the header is bound empty and hidden.
 */
class ProgramHeaderPresenter : RowHeaderPresenter() {

    init {
        setNullItemVisibilityGone(true)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, null)
    }
}
