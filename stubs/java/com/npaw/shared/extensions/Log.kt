// Stand-in for NPAW's analytics plugin (com.npaw), which is not served: loggers write to
// android.util.Log.
package com.npaw.shared.extensions

object Log

class Logger(val tag: String) {
    fun debug(message: String) {
        android.util.Log.d(tag, message)
    }
}
