/*
 * Pairs a BroadcastRowHeader with an item adapter as a leanback ListRow.
 */
package app.presenters

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import ui.row.broadcast.BroadcastRowHeader

class BroadcastRow(header: BroadcastRowHeader, adapter: ObjectAdapter): ListRow(header, adapter)
