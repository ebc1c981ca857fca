/*
 * Contract for turning an ErrorType into a TvError with display texts and actions, and for
 * extracting extra info from a playback error.
 */
package dk.tv2.tv2playtv.data.error

import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.tv2playtv.data.error.entity.AdditionalErrorInfo
import dk.tv2.tv2playtv.data.error.entity.TvError

interface ErrorMessenger {
    fun from(type: ErrorType): TvError
    fun getAdditionalInfo(exception: PlaybackErrorException): AdditionalErrorInfo
}
