/*
 * Row presenter whose headers use RowHeaderTextPresenter; a fresh one is installed at construction
 * and again before every bind.
 */
package app.presenters

import androidx.leanback.widget.Presenter
import app.row.BaseRowPresenter

class ContentRowPresenter : BaseRowPresenter() {

    init {
        headerPresenter = RowHeaderTextPresenter()
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any, payloads: List<Any?>) {
        headerPresenter = RowHeaderTextPresenter()
        super.onBindViewHolder(viewHolder, item, payloads)
    }

}
