package dk.tv2.tv2playtv.data.error

import timber.log.Timber

class ErrorLogger {
    /**
     * Every error is handed on unchanged to Timber.e.
     */
    fun logError(error: Throwable) {
        Timber.e(error)
    }
}
