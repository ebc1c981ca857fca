/*
 * Row header presenter that applies the FragmentStyle text appearance once when the header view is
 * created, and on each bind resets the header to full opacity and sets the primary text color.
 */
package app.presenters

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import app.query.DimenIds
import app.query.FragmentStyle

class RowHeaderTextPresenter : RowHeaderPresenter() {

    private fun applyTextAppearance(textView: TextView) {
        textView.setTextAppearance(FragmentStyle.textAppearance)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        super.onBindViewHolder(viewHolder, item)

        // The row_header TextView from the Leanback header layout; the !! throws if it is missing.
        val rowTitle: TextView = viewHolder.view.findViewById(androidx.leanback.R.id.row_header)!!
        // Full opacity on every bind replaces any alpha left on the header view.
        viewHolder.view.alpha = 1f

        val primaryTextColor: Int = ContextCompat.getColor(rowTitle.context, DimenIds.primaryTextColor)
        rowTitle.setTextColor(primaryTextColor)

    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val viewHolder = super.onCreateViewHolder(parent)
        val rowTitle: TextView = viewHolder.view.findViewById(androidx.leanback.R.id.row_header)!!
        checkNotNull(rowTitle)
        applyTextAppearance(rowTitle)
        return viewHolder
    }
}
