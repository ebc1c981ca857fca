/*
 * Stores the device identity in SharedPreferences under three keys and reads it back, where a
 * missing uid means nothing has been saved.
 */
package dk.tv2.player.ovp.device

import android.content.SharedPreferences

class LocalDeviceRepository(private val sharedPreferences: SharedPreferences) {

    companion object {
        private const val KEY_DEVICE_UID = "key.device_uid"
        private const val KEY_DEVICE_TYPE = "key.device_type"
        private const val KEY_DEVICE_NAME = "key.device_name"
    }

    fun getDevice(): DeviceInfo? {
        // Without a uid, no device counts as stored and type and name are ignored, while a missing
        // type or name becomes an empty string.
        val deviceUid = sharedPreferences.getString(KEY_DEVICE_UID, null) ?: return null
        return DeviceInfo(
            deviceUid,
            sharedPreferences.getString(KEY_DEVICE_TYPE, "") ?: "",
            sharedPreferences.getString(KEY_DEVICE_NAME, "") ?: ""
        )
    }

    /**
     * Each field is written by its own edit and apply(), so the three writes are queued
     * asynchronously and separately.
     */
    fun saveDevice(deviceInfo: DeviceInfo) {
        sharedPreferences
            .edit()
            .putString(KEY_DEVICE_UID, deviceInfo.deviceUid)
            .apply()

        sharedPreferences
            .edit()
            .putString(KEY_DEVICE_TYPE, deviceInfo.deviceType)
            .apply()

        sharedPreferences
            .edit()
            .putString(KEY_DEVICE_NAME, deviceInfo.deviceName)
            .apply()

    }
}
