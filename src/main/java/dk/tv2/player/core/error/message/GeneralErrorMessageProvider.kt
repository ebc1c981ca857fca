/*
 * Maps any throwable to a title and message pair read from string resources. UnknownHostException
 * gives the no-internet text, SocketTimeoutException the server text, and every other error the
 * unknown text. Because canHandle returns true for all errors, this provider can answer any error
 * it is asked about.
 */
package dk.tv2.player.core.error.message

import android.content.Context
import error.ErrorMessage
import error.ErrorMessageProvider
import resources.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class GeneralErrorMessageProvider(context: Context) : ErrorMessageProvider {

    /**
     * Lazy, so the strings are read from the context only on first use and the same instance is
     * returned afterwards.
     */
    private val unknownErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(R.string.error_unknown_title),
            message = context.getString(R.string.error_unknown_message)
        )
    }

    private val serverErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(R.string.error_server_title),
            message = context.getString(R.string.error_server_message)
        )
    }

    private val networkErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(R.string.error_no_internet_title),
            message = context.getString(R.string.error_no_internet_message)
        )
    }

    private val unauthorizedErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(R.string.error_login_title),
            message = context.getString(R.string.error_login_message)
        )
    }

    override fun canHandle(error: Throwable): Boolean = true

    /**
     * Only the exact class hierarchy matters here; the message text of the error is ignored.
     */
    override fun getErrorMessage(error: Throwable): ErrorMessage = when (error) {
        is UnknownHostException -> getNetworkErrorMessage()
        is SocketTimeoutException -> getServerErrorMessage()
        else -> getUnknownErrorMessage()
    }

    private fun getUnknownErrorMessage() = unknownErrorMessage

    private fun getNetworkErrorMessage() = networkErrorMessage

    private fun getServerErrorMessage() = serverErrorMessage
}
