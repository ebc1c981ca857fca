/*
 * A leanback page row carrying a mutable index that stays -1 until set.
 */
package app.row

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow

class IndexedRow(headerItem: HeaderItem) : PageRow(headerItem) {
    var index = -1
}
