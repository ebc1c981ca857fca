/*
 * Subclasses the Leanback ListRow and passes the header and adapter straight to its constructor.
 */
package leanback

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class CustomListRow constructor(
    headerItem: HeaderItem,
    adapter: ObjectAdapter
) : ListRow(headerItem, adapter)
