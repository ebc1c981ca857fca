/*
 * A Leanback ListRow pairing a header item with its items' adapter, adding nothing.
 */
package ui.row.broadcast

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class BroadcastRow(
    headerItem: HeaderItem,
    adapter: ObjectAdapter
) : ListRow(headerItem, adapter)
