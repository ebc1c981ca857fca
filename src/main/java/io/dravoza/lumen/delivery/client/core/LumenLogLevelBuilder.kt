/*
 * Builder step that sets the log level, returning T for chaining.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenLogLevelBuilder<T> {
    fun logLevel(level: LumenLogLevel): T
}
