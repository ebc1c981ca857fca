package app.time

import java.util.concurrent.TimeUnit

/** Turns the tracking segments' epoch milliseconds into the seconds that Meta and its Epg hold. */
interface TimeConverter {
    fun convert(timeMs: Long): Long
}

class DefaultTimeConverter : TimeConverter {
    override fun convert(timeMs: Long): Long = TimeUnit.MILLISECONDS.toSeconds(timeMs)
}
