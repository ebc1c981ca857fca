/*
 * Formats log lines as a UTC timestamp, the level's spaced label, one bracketed tag per scope,
 * then " : " and the message. makeMessage turns any object and an optional throwable into text.
 * findLogLength predicts the total size, which makeFullLog uses to size its StringBuilder before
 * appending the parts in that order.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LogBuilder {

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val DATE_TIME_ZONE = "UTC"
        /**
         * The 24-character timestamp plus the 3-character " : " separator.
         */
        private const val STATIC_LOG_LENGTH = 27 // length of the non variable part of the log
        private val DEFAULT_SCOPE = LogScope.MISC

        private val DEFAULT_SCOPE_AS_ARRAY = arrayOf(DEFAULT_SCOPE)
        /**
         * SimpleDateFormat is not thread-safe, so this shared instance is only used inside the
         * synchronized block of makeFullLog.
         */
        private val dateFormatter: SimpleDateFormat =
            SimpleDateFormat(DATE_FORMAT, Locale.US).apply {
                timeZone = TimeZone.getTimeZone(DATE_TIME_ZONE)
            }
    }

    fun findLogLength(
        logLevel: LumenLogLevel,
        message: String,
        scopes: Array<LogScope>
    ): Int {
        return (message.length
                + STATIC_LOG_LENGTH
                + logLevel.spaced.length
                + scopes.map { it.bracketted.length }.sum())
    }

    fun makeFullLog(
        logLevel: LumenLogLevel,
        o: Any?,
        e: Throwable? = null,
        scopes: Array<LogScope>
    ): String {
        val message = makeMessage(o, e)
        // With no scopes given, the line is tagged [misc].
        val scopesAsList = if (scopes.isEmpty()) DEFAULT_SCOPE_AS_ARRAY else scopes
        // The predicted length is only the initial capacity, so a wrong estimate costs a resize,
        // not output.
        return StringBuilder(findLogLength(logLevel, message, scopesAsList)).run {
            append(synchronized(dateFormatter) { dateFormatter.format(Date()) })
            append(logLevel.spaced)
            scopesAsList.forEach {
                append(it.bracketted)
            }
            append(" : ")
                .append(message)
                .toString()
        }
    }

    fun makeMessage(o: Any?, e: Throwable? = null): String {
        val msg = when (o) {
            is String -> o
            // A null object is written as the text "Null".
            null -> "Null"
            else -> o.toString()
        }

        // For "x" and a throwable with message "boom", this gives "x - boom". A null message
        // prints as "null".
        return if (e != null) {
            "$msg - ${e.message}"
        } else {
            msg
        }
    }

}
