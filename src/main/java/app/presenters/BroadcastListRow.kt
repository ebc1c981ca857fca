/*
 * Leanback ListRow subtype that adds nothing to ListRow's header and adapter.
 */
package app.presenters

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class BroadcastListRow(header: HeaderItem, adapter: ObjectAdapter) : ListRow(header, adapter)
