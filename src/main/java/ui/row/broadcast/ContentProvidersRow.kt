package ui.row.broadcast

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/**
 * The row of content provider pages.
 */
class ContentProvidersRow(header: HeaderItem, adapter: ObjectAdapter) : ListRow(header, adapter)
