/*
 * Holds Entity rows for a Leanback presenter selector and replaces them through setItems with a
 * diff, so only rows that were added, removed or changed get updated.
 */
package broadcast.adapter

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.DiffCallback
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class BroadcastAdapter(
    presenter: ClassPresenterSelector
) : ArrayObjectAdapter(presenter) {

    private val diffCallback = EntityDiffCallback()

    fun setBroadcasts(broadcasts: List<Entity>) {
        setItems(broadcasts, diffCallback)
    }

    class EntityDiffCallback : DiffCallback<Entity>() {
        override fun areItemsTheSame(oldItem: Entity, newItem: Entity): Boolean {
            // Row identity is the common id, and contents use equals, so a changed field under the
            // same id rebinds that row in place.
            return oldItem.common.id == newItem.common.id
        }

        override fun areContentsTheSame(oldItem: Entity, newItem: Entity): Boolean {
            return oldItem == newItem
        }
    }
}
