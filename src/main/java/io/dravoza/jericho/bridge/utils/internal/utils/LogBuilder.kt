/*
 * Builds log lines shaped as timestamp, spaced level, bracketted scopes, " : ", message.
 * findLogLength precomputes the exact length so makeFullLog's StringBuilder needs no regrowth.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class LogBuilder {
    companion object {
        private val DEFAULT_SCOPE = LogScope.MISC
        private val DEFAULT_SCOPE_AS_ARRAY = arrayOf(DEFAULT_SCOPE)

        private const val DATE_TIME_ZONE = "UTC"
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        /**
         * Shared by all calls; SimpleDateFormat holds mutable state, so makeFullLog formats under
         * synchronized.
         */
        private val dateFormatter = SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone(DATE_TIME_ZONE) }

        /**
         * 24 characters of formatted UTC timestamp plus 3 for " : ".
         */
        private const val STATIC_LOG_LENGTH = 27 //THIS IS FOR DATE + :
    }

    fun findLogLength(logLevel: LumenLogLevel, message: String, scopes: Array<out LogScope>): Int {
        return scopes.fold(STATIC_LOG_LENGTH + logLevel.spaced.length + message.length, { acc, logScope -> acc + logScope.bracketted.length })
    }

    fun makeMessage(o: Any?, e: Throwable? = null): String {
        // A null object prints "Null"; a throwable appends " - " and its message.
        return (if(o == null) "Null" else if(o is String) o else o.toString()) + (if (e != null) " - ${e.message}" else "")
    }

    fun makeFullLog(logLevel: LumenLogLevel, o: Any?, e: Throwable? = null, scopes: Array<out LogScope>): String {
        val message = makeMessage(o, e)
        val actualScopes = scopes.let {
                    // No scopes falls back to [misc].
                    if (it.isEmpty()) DEFAULT_SCOPE_AS_ARRAY else it
                }

        return StringBuilder(findLogLength(logLevel, message, actualScopes))
                .append(synchronized(dateFormatter) { dateFormatter.format(Date()) })
                .append(logLevel.spaced)
                .apply {
                    actualScopes.forEach {
                        append(it.bracketted)
                    }
                }
                .append(" : ")
                .append(message)
                .toString()
    }
}
