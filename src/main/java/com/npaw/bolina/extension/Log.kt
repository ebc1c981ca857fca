/*
 * Exposes one shared logger named "Bolina" through a bolina property and an extension property.
 */
package com.npaw.bolina.extension

import com.npaw.shared.extensions.Logger

object Log {
    @Suppress("unused")
    val bolina: Logger
        get() = com.npaw.shared.extensions.Log.bolina

    val com.npaw.shared.extensions.Log.bolina: Logger
        get() = bolinaLogger
}

val bolinaLogger = Logger("Bolina")
