/*
 * Writes log lines to logcat. TRACE and DEBUG map to debug priority, ERROR and CRITICAL share
 * error priority, and any other level is dropped.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import android.util.Log
import io.dravoza.lumen.delivery.client.core.LumenLogLevel

internal class ConsoleLogSink : LogSink {
    override fun write(logLevel: LumenLogLevel, tag: String, message: String) {
        when (logLevel) {
            LumenLogLevel.TRACE -> Log.d(tag, message)
            LumenLogLevel.DEBUG -> Log.d(tag, message)
            LumenLogLevel.INFO -> Log.i(tag, message)
            LumenLogLevel.WARNING -> Log.w(tag, message)
            LumenLogLevel.ERROR, LumenLogLevel.CRITICAL -> Log.e(tag, message)
            else -> {}
        }
    }
}
