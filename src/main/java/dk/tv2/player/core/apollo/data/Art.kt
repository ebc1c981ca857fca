/*
 * Parcelable image reference made of a URL and a type string.
 */
package dk.tv2.player.core.apollo.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Art(val url: String, val type: String) :
    Parcelable {
    companion object {
        /**
         * Placeholder with both strings empty.
         */
        val empty = Art("", "")
    }
}
