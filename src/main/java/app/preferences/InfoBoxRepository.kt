/*
 * Persists seen info box ids as a string set, so isNew is true only for ids never added.
 */
package app.preferences

import android.content.SharedPreferences

class InfoBoxRepository(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val PREFERENCE_KEY_INFO_BOX_ID = "key.info_box_id"
    }

    private val infoBoxIds: Set<String>
        get() = sharedPreferences.getStringSet(PREFERENCE_KEY_INFO_BOX_ID, emptySet()) ?: emptySet()

    fun addInfoBoxId(id: String) {
        // Writes a new set built from the current one plus id, rather than changing the set
        // returned by shared preferences.
        sharedPreferences.edit().putStringSet(PREFERENCE_KEY_INFO_BOX_ID, infoBoxIds + id).apply()
    }

    fun isNew(id: String) = !infoBoxIds.contains(id)
}
