/*
 * Binds a titled row's header to a layout with an icon and a title. The icon is loaded through
 * loadProfileImage from the row's title and subtitle, and it is hidden when the title is empty.
 */
package tv.browse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import app.query.LayoutIds
import app.row.TitledRow
import app.lanmevel.loadProfileImage
import app.ui.binding.HeaderRowBinding

/**
 * A RowHeaderPresenter for rows with icon to be loaded from an URL.
 */
class UrlIconRowHeaderPresenter : RowHeaderPresenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, o: Any?) {
        if (o == null) return
        val binding = HeaderRowBinding.bind(viewHolder.view)
        // Any non-null item must be a TitledRow; an item of another type makes this cast throw.
        val row = o as TitledRow
        if (row.title.isNotEmpty()) {
            binding.icon.visibility = View.VISIBLE
            binding.icon.loadProfileImage(row.title, row.subtitle)
        } else {
            binding.icon.visibility = View.GONE
        }
        binding.title.text = row.headerItem.name
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.rowHeaderUrlIcon, parent, false)
        return RowHeaderPresenter.ViewHolder(view)
    }

    /**
     * A no-op, so the base presenter's selection level handling does not run for these headers.
     */
    override fun onSelectLevelChanged(holder: RowHeaderPresenter.ViewHolder) {}
}
