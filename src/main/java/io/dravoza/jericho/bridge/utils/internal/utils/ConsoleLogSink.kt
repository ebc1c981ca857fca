/*
 * Forwards log lines to Android's Log by level: DEBUG and TRACE go to Log.d, ERROR and CRITICAL to
 * Log.e, and any unlisted level is silently dropped.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

import android.util.Log
import io.dravoza.lumen.delivery.client.core.LumenLogLevel

internal class ConsoleLogSink : LogSink {
    override fun write(logLevel: LumenLogLevel, tag: String, message: String) {
        when(logLevel) {
            LumenLogLevel.DEBUG, LumenLogLevel.TRACE -> Log.d(tag, message)
            LumenLogLevel.INFO -> Log.i(tag, message)
            LumenLogLevel.WARNING -> Log.w(tag, message)
            LumenLogLevel.ERROR, LumenLogLevel.CRITICAL -> Log.e(tag, message)
            else -> { }
        }
    }
}
