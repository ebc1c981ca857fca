/*
 * Supplies this device's identity from an in-memory copy first, then from stored preferences, and
 * otherwise builds one from the device id and OS build values and saves it.
 */
package dk.tv2.player.ovp.device

import android.os.Build
import app.device2.DeviceIdentity

class DeviceInfoProvider(
    private val deviceIdProvider: DeviceIdentity,
    private val deviceRepo: LocalDeviceRepository
) : DeviceInfoRepository {

    private var deviceInfo: DeviceInfo? = null

    override fun getDeviceInfo(): DeviceInfo {
        // A value read from storage is kept in memory, so every later call returns it without
        // touching storage again.
        return deviceInfo ?: deviceRepo.getDevice()?.also { deviceInfo = it } ?: createAndSaveFromLocal()
    }

    private fun createAndSaveFromLocal(): DeviceInfo {
        val deviceInfo = DeviceInfo(
            deviceIdProvider.getDeviceId(),
            "Android ${Build.VERSION.RELEASE}",
            Build.MODEL ?: ""
        )
        deviceRepo.saveDevice(deviceInfo)
        this.deviceInfo = deviceInfo
        return deviceInfo
    }
}
