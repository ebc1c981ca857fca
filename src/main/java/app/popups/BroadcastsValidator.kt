/*
 * Returns true only when the list is non-empty and every broadcast has at least one EPG entry; an
 * empty list gives false.
 */
package app.popups

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import javax.inject.Inject

class BroadcastsValidator @Inject constructor() {
    fun allWithoutEpg(broadcasts: List<Entity.Broadcast>): Boolean {
        if (broadcasts.isEmpty()) return false

        broadcasts.forEach {
            if (it.epgs.isEmpty()) return false
        }

        return true
    }
}
