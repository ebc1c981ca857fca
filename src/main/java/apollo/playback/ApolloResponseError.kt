package apollo.playback

import dk.tv2.player.core.apollo.errors.PlaybackErrorType

/**
 * Type, message and details of a playback error reported in an Apollo response.
 *
 */
data class ApolloResponseError(
    val type : PlaybackErrorType?,
    val message : String,
    val additionalDetails : String,
)
