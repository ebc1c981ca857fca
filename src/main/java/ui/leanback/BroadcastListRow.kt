/*
 * Leanback row of broadcasts under an empty header, whose contents are rebuilt from a full list on
 * every update.
 */
package ui.leanback

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * List row showing broadcasts; an item whose id is already present gets replaced
 */
class BroadcastListRow(adapter: ObjectAdapter) : ListRow(HeaderItem(""), adapter) {

    fun updateBroadcasts(broadcasts: List<Entity.Broadcast>) {
        // Any adapter that is not an ArrayObjectAdapter makes the whole update do nothing.
        val adapter = adapter as? ArrayObjectAdapter
        // Because the adapter is cleared first, only duplicates within the new list get replaced:
        // ids [a, b, a2] leave [a2, b], with a2 at a's position.
        adapter?.clear()
        broadcasts.forEach { broadcast ->
            adapter?.let {
                val existingIndex = adapter.unmodifiableList<Entity.Broadcast>().indexOfFirst { it.common.id == broadcast.common.id }
                if (existingIndex == -1) {
                    adapter.add(broadcast)
                } else {
                    adapter.replace(existingIndex, broadcast)
                }
            }
        }
        adapter?.notifyItemRangeChanged(0, broadcasts.size)
    }
}
