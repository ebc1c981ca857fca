package dk.tv2.tv2playtv.common.base.view

import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError

/**
 * A screen a presenter drives; it can show the errors the presenter resolves.
 */
interface BaseView {
    fun showError(error: TvError, onCancelClicked: () -> Unit, onReloadClicked: (ErrorActionType) -> Unit)
}
