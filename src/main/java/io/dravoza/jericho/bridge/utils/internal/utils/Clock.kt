package io.dravoza.jericho.bridge.utils.internal.utils

/** A source of wall-clock time in milliseconds. */
interface Clock {
    fun currentTimeMillis(): Long
}

/** The system's wall clock. */
object SystemClock : Clock {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
