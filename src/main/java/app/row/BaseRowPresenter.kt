package app.row

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter

/**
 * The row presenter the app's card rows build on: a leanback list row without card shadows, whose
 * focused card grows by the given zoom factor (none by default).
 */
open class BaseRowPresenter @JvmOverloads constructor(
    focusZoomFactor: Int = FocusHighlight.ZOOM_FACTOR_NONE
) : ListRowPresenter(focusZoomFactor) {

    init {
        shadowEnabled = false
    }
}
