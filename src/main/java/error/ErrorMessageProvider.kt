package error

/**
 * Turns an error into the message shown for it, for the errors it says it can handle.
 */
interface ErrorMessageProvider {
    fun canHandle(error: Throwable): Boolean

    fun getErrorMessage(error: Throwable): ErrorMessage
}
