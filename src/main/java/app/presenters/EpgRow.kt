package app.presenters

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/**
 * A row of EPG items, shown by EpgRowPresenter.
 */
class EpgRow(header: HeaderItem, adapter: ObjectAdapter) : ListRow(header, adapter)
