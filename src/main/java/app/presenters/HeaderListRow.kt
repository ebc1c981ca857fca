/*
 * A plain ListRow subclass taking any HeaderItem and item adapter.
 */
package app.presenters

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class HeaderListRow(header: HeaderItem, adapter: ObjectAdapter) : ListRow(header, adapter)
