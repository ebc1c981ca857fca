/*
 * Returns a device id that is made once and reused: the first call generates a random UUID and
 * stores it, and later calls load it back.
 */
package app.device2

import android.os.Build
import java.util.UUID

class DeviceIdProvider(private val deviceIdPersistentStorage: DeviceIdStorage) : DeviceIdentity {

    override fun getModel(): String {
        return Build.MODEL
    }

    override fun getDeviceId(): String {
        var deviceId = deviceIdPersistentStorage.loadDeviceId()
        // A stored id is returned unchanged; a new one is generated only when storage has none.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            deviceIdPersistentStorage.saveDeviceId(deviceId)
        }
        return deviceId
    }
}
