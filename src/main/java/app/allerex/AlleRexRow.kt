package app.allerex

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/**
 * AlleRexRowPresenter casts every bound item to this type and expects a AlleRexHeader.
 */
class AlleRexRow(headerItem: HeaderItem, adapter: ObjectAdapter) :
    ListRow(headerItem, adapter)
