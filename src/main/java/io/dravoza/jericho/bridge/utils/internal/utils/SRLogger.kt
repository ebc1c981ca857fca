/*
 * Filters each message against a shared level threshold, then formats it with a shared LogBuilder
 * and passes it to a replaceable sink under a fixed tag. Every logging method takes the same path:
 * check shouldLog first, only then evaluate the message lambda, build the full log from the level,
 * optional throwable and scopes, and write it. LOG_LEVEL and sink are mutable object-wide state
 * read on every call, so changing either affects all later messages.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

import io.dravoza.lumen.delivery.client.core.LumenLogLevel

/**
 * Static logger
 */
internal object SRLogger {

    const val TAG = "[SR-KT-Utils]"

    // Level

    var LOG_LEVEL : LumenLogLevel = LumenLogLevel.DEBUG
    /**
     * A message passes when its level number is at most the configured one: with LOG_LEVEL.level
     * at 2, a level-2 message is written and a level-3 message is dropped.
     */
    fun shouldLog(logLevel: LumenLogLevel) = logLevel.level <= LOG_LEVEL.level

    // Sink

    /**
     * Sink used to write the logs, the console by default.
     */
    var sink : LogSink = ConsoleLogSink()

    /**
     * Single builder instance reused by every logging call.
     */
    val logBuilder = LogBuilder()

    /**
     *  Log a debug message.
     *  @param block return String message
     */
    fun debug(block: () -> String, vararg scopes: LogScope) {
        val localLevel = LumenLogLevel.DEBUG
        // The block is invoked only inside this check, so a filtered message never pays for
        // building its text.
        if(shouldLog(localLevel)) {
            // Null stands for no throwable; the overload below passes its own, which may also be
            // null.
            val log = logBuilder.makeFullLog(localLevel, block(), null, scopes)
            sink.write(localLevel, TAG, log)
        }
    }

    fun debug(block: () -> String, t: Throwable?, vararg scopes: LogScope) {
        val localLevel = LumenLogLevel.DEBUG
        if(shouldLog(localLevel)) {
            val log = logBuilder.makeFullLog(localLevel, block(), t, scopes)
            sink.write(localLevel, TAG, log)
        }
    }

    /**
     *  Log an info message.
     *  @param block return String message
     */
    fun info(block: () -> String, vararg scopes: LogScope) {
        val localLevel = LumenLogLevel.INFO
        if(shouldLog(localLevel)) {
            val log = logBuilder.makeFullLog(localLevel, block(), null, scopes)
            sink.write(localLevel, TAG, log)
        }
    }

    fun info(block: () -> String, t: Throwable?, vararg scopes: LogScope) {
        val localLevel = LumenLogLevel.INFO
        if(shouldLog(localLevel)) {
            val log = logBuilder.makeFullLog(localLevel, block(), t, scopes)
            sink.write(localLevel, TAG, log)
        }
    }

    /**
     *  Log a warning message.
     *  @param block return String message
     */
    fun warn(block: () -> String, vararg scopes: LogScope) {
        val localLevel = LumenLogLevel.WARNING
        if(shouldLog(localLevel)) {
            val log = logBuilder.makeFullLog(localLevel, block(), null, scopes)
            sink.write(localLevel, TAG, log)
        }
    }

    fun warn(block: () -> String, t: Throwable?, vararg scopes: LogScope) {
        val localLevel = LumenLogLevel.WARNING
        if(shouldLog(localLevel)) {
            val log = logBuilder.makeFullLog(localLevel, block(), t, scopes)
            sink.write(localLevel, TAG, log)
        }
    }

    /**
     *  Log an error message.
     *  @param block return String message
     */
    fun error(block: () -> String, vararg scopes: LogScope) {
        val localLevel = LumenLogLevel.ERROR
        if(shouldLog(localLevel)) {
            val log = logBuilder.makeFullLog(localLevel, block(), null, scopes)
            sink.write(localLevel, TAG, log)
        }
    }

    fun error(block: () -> String, t: Throwable?, vararg scopes: LogScope) {
        val localLevel = LumenLogLevel.ERROR
        if(shouldLog(localLevel)) {
            val log = logBuilder.makeFullLog(localLevel, block(), t, scopes)
            sink.write(localLevel, TAG, log)
        }
    }

    /**
     * Log a message at the given level.
     */
    fun log(logLevel: LumenLogLevel, block: () -> Any, t: Throwable?, scopes: Array<out LogScope>) {
        // Unlike the level-specific methods, this one takes the level as an argument, accepts a
        // block returning any value, and takes scopes as an array, so a caller can forward an
        // existing array.
        if(!shouldLog(logLevel)) return
        val log = logBuilder.makeFullLog(logLevel, block(), t, scopes)
        sink.write(logLevel, TAG, log)
    }

    /**
     * Log the throwable as a warning, if there is one.
     */
    fun warn(t: Throwable?, vararg scopes: LogScope): Unit? =
        t?.let {
            // Reached only for a non-null throwable; a null one skips logging and makes the method
            // return null instead of Unit.
            val localLevel = LumenLogLevel.WARNING
            if(shouldLog(localLevel)) {
                // The fixed prefix serves as the message text because no caller message is
                // supplied.
                val log = logBuilder.makeFullLog(localLevel, "WARN ->>>> ", t, scopes)
                sink.write(localLevel, TAG, log)
            }
        }

    /**
     * Log the throwable as an error, if there is one.
     */
    fun error(t: Throwable?, vararg scopes: LogScope): Unit? =
        t?.let {
            val localLevel = LumenLogLevel.ERROR
            if(shouldLog(localLevel)) {
                val log = logBuilder.makeFullLog(localLevel, "ERROR ->>>> ", t, scopes)
                sink.write(localLevel, TAG, log)
            }
        }
}
