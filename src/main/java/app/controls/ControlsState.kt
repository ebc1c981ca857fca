/*
 * Immutable snapshot of what the player controls show; the presenter swaps in copy() results and
 * pushes each new snapshot to the on-screen and remote binders.
 */
package app.controls

import dk.tv2.tv2playtv.apollo.entity.entity.Epg

data class ControlsState(
    val duration: Long = 0,
    val position: Long = 0,
    val isPlaying: Boolean = false,
    val isSubtitlesAvailable: Boolean = false,
    val isSubtitlesEnabled: Boolean = false,
    val isLive: Boolean = false,
    val isLiveStartOver: Boolean = false,
    val logoUrl: String? = null,
    val epg: Epg? = null,
    val thumbVisible: Boolean = false
)
