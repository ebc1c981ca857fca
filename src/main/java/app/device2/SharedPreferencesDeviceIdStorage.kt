/*
 * Keeps the device id as a single SharedPreferences string under one fixed key.
 */
package app.device2

import android.content.SharedPreferences

class SharedPreferencesDeviceIdStorage(private val sharedPreferences: SharedPreferences) :
    DeviceIdStorage {
    override fun saveDeviceId(deviceId: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        return sharedPreferences.edit().putString(DEVICE_ID, deviceId).apply()
    }

    override fun loadDeviceId(): String? {
        // Gives null when nothing has been saved yet, which tells the caller to generate an id.
        return sharedPreferences.getString(DEVICE_ID, null)
    }

    companion object {
        private const val DEVICE_ID = "device_id"
    }
}
