/*
 * Picks the teaser playback state whose enum name equals this state's name, returning null if none
 * matches.
 */
package app.mapper

import dk.tv2.tv2playtv.apollo.entity.entity.TeaserPlaybackState
import dk.tv2.tv2playtv.type.PlaybackState

internal fun PlaybackState.toTeaserPlaybackState() = TeaserPlaybackState.values().firstOrNull { it.name == this.name }
