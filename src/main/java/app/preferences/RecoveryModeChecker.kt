/*
 * Reports recovery mode as active while the current time from the time provider is before an
 * expiry time stored in shared preferences.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar
import app.time.TimeProvider

class RecoveryModeChecker(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val timeProvider: TimeProvider = TimeProvider.DEFAULT) {

    companion object {
        private const val PREFERENCE_KEY_RECOVERY_MODE_EXPIRE_TIME = "debug.recovery_mode_expire_time"
    }

    fun isRecoveryModeActive(): Boolean {
        val calendar = Calendar.getInstance()
        // With no stored value the expiry is 0, so the mode reads as inactive.
        calendar.timeInMillis = sharedPreferences.getLong(PREFERENCE_KEY_RECOVERY_MODE_EXPIRE_TIME, 0)
        return timeProvider.currentTimeMillis() < calendar.timeInMillis
    }
}
