/*
 * Binds a leanback row header to a layout with a title and an icon. It shows the header item's
 * name and, for page-item or indexed rows, a drawable whose resource id is stored in the row's
 * position or index field.
 */
package tv.browse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import app.query.LayoutIds
import app.row.IndexedRow
import app.row.PageItemRow
import app.ui.binding.TitleRowBinding

/**
 * A RowHeaderPresenter for Rows with Resource drawable ids as positions.
 */
class ResourceIconRowHeaderPresenter : RowHeaderPresenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, o: Any?) {
        if (o == null) return
        val binding = TitleRowBinding.bind(viewHolder.view)
        // Any non-null item is cast to Row, so an item of another type throws ClassCastException.
        val row = o as Row
        val headerItem = row.headerItem

        binding.title.text = headerItem.name

        when {
            // -1 marks a row with no icon; any other value is passed straight to
            // ContextCompat.getDrawable as a drawable resource id.
            row is PageItemRow && row.position != -1 -> {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageDrawable(ContextCompat.getDrawable(viewHolder.view.context, row.position))
            }
            row is IndexedRow && row.index != -1 -> {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageDrawable(ContextCompat.getDrawable(viewHolder.view.context, row.index))
            }
            else -> binding.icon.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(LayoutIds.rowHeaderResourceIcon, parent, false)
        return RowHeaderPresenter.ViewHolder(view)
    }

    /**
     * Overridden as a no-op, so the base presenter's response to selection level changes does not
     * run.
     */
    override fun onSelectLevelChanged(holder: RowHeaderPresenter.ViewHolder) {}
}
