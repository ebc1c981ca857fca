/*
 * An RxJava Consumer that hands every Throwable it receives to the wrapped
 * ErrorLogger.ErrorHandler's log method.
 */
package app.tv.hero

import io.reactivex.rxjava3.functions.Consumer
import logging.ErrorLogger

internal class ErrorConsumerTwo(
    private val errorHandler: ErrorLogger.ErrorHandler

) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        errorHandler.log(t)
    }
}
