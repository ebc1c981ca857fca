package time

import java.util.concurrent.TimeUnit

/**
 * The controller reports positions in microseconds; the player's listeners get milliseconds.
 */
object TimeConverter {
    fun convert(positionUs: Long): Long = TimeUnit.MICROSECONDS.toMillis(positionUs)
}
