/*
 * Wraps an Apollo response error in an exception whose message is that error's message.
 */
package dk.tv2.player.core.apollo.errors

import apollo.playback.ApolloResponseError

class PlaybackErrorException(val error: ApolloResponseError) : Exception(error.message)
