package dk.tv2.tv2playtv.data.error

import j.a.a

class ErrorLogger {
    /**
     * Every error is handed on unchanged to a.b.
     */
    fun logError(error: Throwable) {
        a.b(error)
    }
}
