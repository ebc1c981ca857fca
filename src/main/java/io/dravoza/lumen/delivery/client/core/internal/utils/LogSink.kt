package io.dravoza.lumen.delivery.client.core.internal.utils

import io.dravoza.lumen.delivery.client.core.LumenLogLevel

/** Where the SDK's log lines go. */
internal interface LogSink {
    fun write(logLevel: LumenLogLevel, tag: String, message: String)
}
