package app.presenters

import app.row.BaseRowPresenter

/**
 * Row presenter for EpgRow, with the row-header text appearance of the other content rows.
 */
class EpgRowPresenter : BaseRowPresenter() {

    init {
        headerPresenter = RowHeaderTextPresenter()
    }
}
