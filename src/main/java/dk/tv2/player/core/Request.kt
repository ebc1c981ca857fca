/*
 * Defines a parcelable playback request whose start position changes only through
 * updateStartPosition, which hands back a Request.
 */
package dk.tv2.player.core

import android.os.Parcelable

interface Request : Parcelable {
    fun updateStartPosition(newStartPosition: Long): Request
    val id: String
    val initiationType: PlayerInitiationType
    val skipAds: Boolean
    val channelImageUrl: String
    val startPosition: Long
}
