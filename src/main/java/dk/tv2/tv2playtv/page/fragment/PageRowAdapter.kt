/*
 * Array adapter for one chunk of a navigation grid that can map an item to its position across the
 * whole grid.
 */
package dk.tv2.tv2playtv.page.fragment

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class PageRowAdapter : ArrayObjectAdapter {

    companion object {
        private const val SPAN_COUNT = 5
    }

    var rowIndex = 0
    var gridIndex = 0

    /**
     * Adds the chunk offset to the item's place in this chunk: gridIndex 2 and position 3 give 2 *
     * 5 + 3 = 13, and a null id gives -1.
     */
    fun indexOfInGrid(pageId: Any?) = pageId?.run { gridIndex * SPAN_COUNT + indexOf(pageId) } ?: -1

    constructor(presenterSelector: PresenterSelector): super(presenterSelector)
    constructor(presenter: Presenter): super(presenter)
}
