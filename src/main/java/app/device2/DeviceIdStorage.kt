package app.device2

/**
 * Keeps the device id between runs; DeviceIdProvider makes one when none is stored.
 */
interface DeviceIdStorage {
    fun saveDeviceId(deviceId: String)

    fun loadDeviceId(): String?
}
