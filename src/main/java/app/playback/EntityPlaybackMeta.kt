/*
 * Pairs an Asset entity with its PlaybackMedia in one immutable value.
 */
package app.playback

import dk.tv2.player.core.apollo.data.Asset

data class EntityPlaybackMeta(
    val entity: Asset,
    val media: PlaybackMedia
)
