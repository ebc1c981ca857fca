/*
 * Parcelable programme-guide entry combining shared entity fields with a title, start and stop
 * times, an update interval and tracking data.
 */
package dk.tv2.player.core.apollo.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Epg(
        val common: EntityCommon,
        val title: String,
        val start: Int,
        val stop: Int,
        val epgUpdateInterval: Int,
        val tracking: Tracking
) : Parcelable {
    companion object {
        val empty = Epg(EntityCommon.empty, "", 0, 0, 0, Tracking.empty)
    }

    // True when the start or stop time is missing.
    fun isUnscheduled(): Boolean {
        // Because empty sets both times to 0, the placeholder always counts as unscheduled.
        return start == 0 || stop == 0
    }
}
