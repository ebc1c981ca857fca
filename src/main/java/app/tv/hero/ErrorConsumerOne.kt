/*
 * An RxJava error consumer that passes each Throwable it receives to the given ErrorLogger
 * handler.
 */
package app.tv.hero

import io.reactivex.rxjava3.functions.Consumer
import logging.ErrorLogger

internal class ErrorConsumerOne(
    private val errorHandler: ErrorLogger.ErrorHandler
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        errorHandler.log(t)
    }
}
