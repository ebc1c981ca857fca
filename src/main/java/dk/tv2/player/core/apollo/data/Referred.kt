/*
 * Parcelable link to another entity by guid and type, with start and stop held as doubles.
 */
package dk.tv2.player.core.apollo.data

import android.os.Parcelable
import dk.tv2.player.mobile.type.EntityType
import kotlinx.parcelize.Parcelize

@Parcelize
data class Referred(
    val guid: String,
    val type: EntityType,
    val start: Double,
    val stop: Double
) : Parcelable {
    companion object {
        /**
         * Placeholder typed as BROADCAST, with a blank guid and zero times.
         */
        val empty = Referred("", EntityType.BROADCAST, 0.0, 0.0)
    }
}
