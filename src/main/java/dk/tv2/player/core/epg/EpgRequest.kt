/*
 * Marker type for requests, requiring them to be Parcelable for Android Bundles.
 */
package dk.tv2.player.core.epg

import android.os.Parcelable

interface EpgRequest : Parcelable
