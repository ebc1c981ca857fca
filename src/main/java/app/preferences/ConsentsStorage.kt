/*
 * Reads whether consents have been stored, from a boolean shared-preferences entry that defaults
 * to false when missing.
 */
package app.preferences

import android.content.SharedPreferences

class ConsentsStorage(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val PREFERENCE_KEY_CONSENTS_STORAGE = "consents_storage"
    }

    fun hasConsents(): Boolean {
        return sharedPreferences.getBoolean(PREFERENCE_KEY_CONSENTS_STORAGE, false)
    }

}
