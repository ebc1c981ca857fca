/*
 * Maps a Throwable to a localized ErrorMessage built from string resources. An unknown host and a
 * socket timeout each get their own text, and every other error gets the default text. Each
 * message is built from the Context only on first use, then reused for later calls.
 */
package error

import android.content.Context
import app.sdk.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkErrorMessageProvider(context: Context) : ErrorMessageProvider {

    override fun canHandle(error: Throwable): Boolean {
        // Accepts every error, so a resolver that reaches this provider in its list never moves
        // past it.
        return true
    }

    override fun getErrorMessage(error: Throwable): ErrorMessage {
        // For example, a SocketTimeoutException yields the timeout title and message, while any
        // other IOException yields the default pair.
        return when(error) {
            is UnknownHostException -> unknownHostErrorMessage
            is SocketTimeoutException -> timeoutErrorMessage
            else -> defaultErrorMessage
        }
    }

    private val defaultErrorMessage by lazy {
        createDefaultErrorMessage(context)
    }

    private val timeoutErrorMessage by lazy {
        createTimeoutErrorMessage(context)
    }

    private val unknownHostErrorMessage by lazy {
        createUnknownHostErrorMessage(context)
    }

    private val connectionErrorMessage by lazy {
        createConnectionErrorMessage(context)
    }

    private fun createUnknownHostErrorMessage(context: Context) =
            ErrorMessage(
                    context.getString(R.string.unknown_host_error_title),
                    context.getString(R.string.unknown_host_error_message)
            )

    private fun createTimeoutErrorMessage(context: Context) =
        ErrorMessage(
                context.getString(R.string.timeout_error_title),
                context.getString(R.string.timeout_error_message)
        )

    private fun createConnectionErrorMessage(context: Context) =
            ErrorMessage(
                    context.getString(R.string.connection_error_title),
                    context.getString(R.string.connection_error_message)
            )

    private fun createDefaultErrorMessage(context: Context) =
            ErrorMessage(
                context.getString(R.string.default_error_title),
                context.getString(R.string.default_error_message)
            )
}
