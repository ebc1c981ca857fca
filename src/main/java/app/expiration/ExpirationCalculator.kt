package app.expiration

import app.time.TimeProvider
import java.util.concurrent.TimeUnit

/**
 * Tells whether an expiry time is close enough to be shown: still ahead, and at most as far off
 * as the longest span the time-until text names (30 days).
 */
class ExpirationCalculator(private val timeProvider: TimeProvider = TimeProvider) {

    fun isExpiring(expirationMillis: Long): Boolean {
        val left = expirationMillis - timeProvider.currentTimeMillis()
        return left > 0 && left <= SHOW_WINDOW_MILLIS
    }

    fun isExpiringSoon(expirationMillis: Long): Boolean = isExpiring(expirationMillis)

    fun shouldShow(expirationMillis: Long): Boolean = isExpiring(expirationMillis)

    private companion object {
        val SHOW_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(30)
    }
}
