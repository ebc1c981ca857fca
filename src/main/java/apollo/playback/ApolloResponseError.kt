package apollo.playback

import dk.tv2.player.core.apollo.errors.PlaybackErrorType

/**
 * Type, message and details of a playback error reported in an Apollo response, and the raw
 * type it was read from.
 *
 */
data class ApolloResponseError(
    val type : PlaybackErrorType?,
    val message : String,
    val additionalDetails : String,
    val rawType : String? = type?.value,
)
