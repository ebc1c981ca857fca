/*
 * Loads the message list once, when constructed, and looks messages up by ErrorType. When the list
 * has no match, it falls back to messages from the ErrorMessenger.
 */
package dk.tv2.tv2playtv.data.error

import dk.tv2.tv2playtv.data.error.entity.ErrorMessage

class ErrorMessagesStorage(
    provider: ErrorMessagesProvider,
    private val messenger: ErrorMessenger
) {
    private var errorMessages = listOf<ErrorMessage>()

    init {
        errorMessages = provider.getErrorMessages()
    }

    fun getErrorForType(errorType: ErrorType): ErrorMessage {
        var message = errorMessages
            .find { it.type == errorType }
        // A listed entry always wins. For example, an unlisted OFFLINE gets the messenger's
        // OFFLINE message, while an unlisted GEOBLOCKED gets the messenger's UNKNOWN one.
        if (message == null && errorType == ErrorType.OFFLINE) {
            message = messengerMessage(ErrorType.OFFLINE)
        }
        return message ?: messengerMessage(ErrorType.UNKNOWN)
    }

    // The messenger's texts and actions for the type, as a listed message.
    private fun messengerMessage(type: ErrorType): ErrorMessage =
        messenger.from(type).let { ErrorMessage(it.errorType, it.title, it.message, it.actions) }
}
