/*
 * Pairs a playback request with its metadata as one parcelable value.
 */
package dk.tv2.player.core

import android.os.Parcelable
import dk.tv2.player.core.meta.Meta
import kotlinx.parcelize.Parcelize

@Parcelize
data class Video(val request: Request, val meta: Meta) :
    Parcelable
