/*
 * A leanback page row tied to a Page, with a mutable position that reads -1 until assigned.
 */
package app.row

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.PageRow
import dk.tv2.tv2playtv.apollo.entity.page.Page

class PageItemRow(headerItem: HeaderItem, val page: Page) : PageRow(headerItem) {
    var position = -1
}
