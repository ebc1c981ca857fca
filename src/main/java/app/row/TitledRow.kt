/*
 * A leanback page row carrying a title and subtitle, both empty until assigned.
 */
package app.row

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow

class TitledRow(headerItem: HeaderItem) : PageRow(headerItem) {
    var title: String = ""
    var subtitle: String = ""
}
