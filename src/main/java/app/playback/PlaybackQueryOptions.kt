/*
 * Playback query parameters; defaults give an empty guid, EPISODE type, no formats and download
 * false.
 */
package app.playback

import dk.tv2.player.mobile.type.EntityType

data class PlaybackQueryOptions(val guid: String = "",
                           val type: EntityType = EntityType.EPISODE,
                           val formats: List<String> = emptyList(),
                           val download: Boolean = false)
