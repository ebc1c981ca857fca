/*
 * Tells a Leanback list how to match ListRow items across updates: rows are the same row when
 * their ids are equal, and their contents are unchanged when their ArrayObjectAdapter lists are
 * equal element by element.
 */
package app.leanback.diff

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.leanback.widget.ListRow

class ListRowDiffCallback : DiffCallback<Any>() {

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Every item is cast to ListRow, so any other item type throws a ClassCastException
        // instead of returning false.
        return contentsMatch(oldItem as ListRow, newItem as ListRow)
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return itemsMatch(oldItem as ListRow, newItem as ListRow)
    }

    fun contentsMatch(oldItem: ListRow, newItem: ListRow): Boolean {
        // The row adapter must be an ArrayObjectAdapter, and any other adapter fails this cast.
        val oldItems = (oldItem.adapter as ArrayObjectAdapter).unmodifiableList<Any>()
        val newItems = (newItem.adapter as ArrayObjectAdapter).unmodifiableList<Any>()
        // List equality compares the items in order, so the same items in a different order count
        // as changed contents.
        return oldItems == newItems
    }

    fun itemsMatch(oldItem: ListRow, newItem: ListRow): Boolean {
        return oldItem.id == newItem.id
    }

   companion object {
      fun create(): ListRowDiffCallback {
         return ListRowDiffCallback()
      }
   }
}
