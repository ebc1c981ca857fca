/*
 * Shared logger: each call compares its level with LOG_LEVEL, and only then evaluates the message
 * lambda, formats it with logBuilder, any throwable and scopes, and writes it to sink under TAG.
 * LOG_LEVEL starts at OFF and sink at a console sink; both can be replaced at runtime.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import io.dravoza.lumen.delivery.client.core.LumenLogLevel

internal object SRLogger {

    const val TAG: String = "[SR-KT]"

    val logBuilder: LogBuilder = LogBuilder()

    var LOG_LEVEL = LumenLogLevel.OFF
    var sink: LogSink = ConsoleLogSink()

    /**
     * A level passes when its number is at most the configured one, so a higher configured number
     * admits more levels.
     */
    fun shouldLog(logLevel: LumenLogLevel) = logLevel.level <= LOG_LEVEL.level

    inline fun log(logLevel: LumenLogLevel, block: () -> Any, throwable: Throwable? = null, scopes: Array<out LogScope> = emptyArray()) {
        // Because log is inline and returns early, a filtered message's lambda is never evaluated.
        if (shouldLog(logLevel).not()) return
        sink.write(logLevel, TAG, logBuilder.makeFullLog(logLevel, block.invoke(), throwable, arrayOf(*scopes)))
    }

    fun debug(block: () -> String, vararg scopes: LogScope) = log(LumenLogLevel.DEBUG, block, scopes = scopes)
    fun debug(block: () -> String, throwable: Throwable?, vararg scopes: LogScope) = log(LumenLogLevel.DEBUG, block, throwable, scopes)

    fun info(block: () -> String, vararg scopes: LogScope) = log(LumenLogLevel.INFO, block, scopes = scopes)
    fun info(block: () -> String, throwable: Throwable?, vararg scopes: LogScope) = log(LumenLogLevel.INFO, block, throwable, scopes)

    fun warn(block: () -> String, vararg scopes: LogScope) = log(LumenLogLevel.WARNING, block, scopes = scopes)
    fun warn(block: () -> String, throwable: Throwable?, vararg scopes: LogScope) = log(LumenLogLevel.WARNING, block, throwable, scopes)

    fun error(block: () -> String, vararg scopes: LogScope) = log(LumenLogLevel.ERROR, block, scopes = scopes)
    fun error(block: () -> String, throwable: Throwable?, vararg scopes: LogScope) = log(LumenLogLevel.ERROR, block, throwable, scopes)

    /**
     * A null throwable logs nothing and returns null; otherwise a fixed prefix carries the
     * throwable at warning level.
     */
    fun warn(throwable: Throwable?, vararg scopes: LogScope) =
        throwable?.let { log(LumenLogLevel.WARNING, { "WARN ->>>> " }, throwable, scopes) }

    fun error(throwable: Throwable?, vararg scopes: LogScope) =
        throwable?.let { log(LumenLogLevel.ERROR, { "ERROR ->>>> " }, throwable, scopes) }
}
