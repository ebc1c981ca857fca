package app.time

/**
 * Reads the wall clock.
 */
open class WallClock {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    open fun now(): Long = currentTimeMillis()

    /** Seconds since the epoch. */
    open fun getTime(): Long = currentTimeMillis() / 1000
}
