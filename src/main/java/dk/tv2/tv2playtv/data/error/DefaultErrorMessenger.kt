/*
 * Turns an ErrorType into a user-facing TvError by looking up its title, message and action list
 * in entries loaded once through ErrorMessagesProvider. It also builds an extra header and
 * details, but only for duplicate live stream playback errors. The entries are read lazily on the
 * first from call, and action labels are resolved through the context's string resources.
 */
package dk.tv2.tv2playtv.data.error

import android.content.Context
import com.google.gson.Gson
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import dk.tv2.tv2playtv.data.error.entity.AdditionalErrorInfo
import dk.tv2.tv2playtv.data.error.entity.ErrorAction
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import app.query.StringResources

class DefaultErrorMessenger(private val context: Context) :
    ErrorMessenger {

    // Titles, messages and actions per type come from res/raw/error_messages.json.
    private val errorMessages by lazy { ErrorMessagesProvider(Gson(), context).getErrorMessages() }

    /**
     * Keeps the input order, and each action's label comes from the string resource its type
     * points to.
     */
    private fun convertErrorActions(errorActionTypes: List<ErrorActionType>): List<ErrorAction> {
        return errorActionTypes.map {
            ErrorAction(it, context.getString(it.messageRes))
        }
    }

    /**
     * first throws NoSuchElementException if the loaded entries lack an UNKNOWN item, so that
     * entry must always be present.
     */
    override fun from(type: ErrorType): TvError {
        // A type the file doesn't list gets the UNKNOWN texts.
        val errorMessage = errorMessages.find { it.type == type }
            ?: errorMessages.first { it.type == ErrorType.UNKNOWN }
        // Only the action types are taken from the entry; their visible labels come from string
        // resources, not from the entry itself.
        val actions = convertErrorActions(errorMessage.actions.map { it.type })

        // The requested type is kept even when the UNKNOWN texts were used as the fallback.
        return TvError(type, errorMessage.title, errorMessage.message, actions)
    }

    override fun getAdditionalInfo(exception: PlaybackErrorException): AdditionalErrorInfo {
        // Only duplicate live stream errors carry a resource header plus the error's own message
        // as details; every other playback type gets Empty.
        return if (exception.error.type == PlaybackErrorType.DUPLICATE_LIVE_STREAM_VIOLATION) {
            AdditionalErrorInfo(
                header = context.getString(StringResources.duplicateLiveStreamHeader),
                details = exception.error.message
            )
        } else {
            AdditionalErrorInfo.Empty
        }
    }
}
