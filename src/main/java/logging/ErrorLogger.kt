package logging

import timber.log.Timber

/**
 * Hands the app's caught errors to Timber, under the caller's tag where it names one.
 */
object ErrorLogger {

    /** The handler with no tag of its own. */
    val errorHandler = ErrorHandler(null)

    fun log(error: Throwable) = errorHandler.log(error)

    fun report(error: Throwable) = errorHandler.log(error)

    fun logError(error: Throwable) = errorHandler.log(error)

    fun forTag(tag: String?) = ErrorHandler(tag)

    class ErrorHandler(private val tag: String?) {

        fun forTag(tag: String?) = ErrorHandler(tag)

        fun log(error: Throwable?) = log(error, null)

        fun log(error: Throwable?, message: String?) {
            val tree = if (tag != null) Timber.tag(tag) else Timber
            tree.e(error, message)
        }
    }
}
