package dk.tv2.tv2playtv.settings.childlock

import android.content.SharedPreferences

/**
 * Whether the child lock is on, kept in the given preferences; off until it is set.
 */
class ChildLockSetting(private val sharedPreferences: SharedPreferences) {

    fun isEnabled(): Boolean = sharedPreferences.getBoolean(KEY_CHILD_LOCK_ENABLED, false)

    fun setEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_CHILD_LOCK_ENABLED, enabled).apply()
    }

    private companion object {
        const val KEY_CHILD_LOCK_ENABLED = "settings.child_lock_enabled"
    }
}
