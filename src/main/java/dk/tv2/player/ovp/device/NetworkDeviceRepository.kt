/*
 * Thin pass-through to DeviceApi that forwards uids unchanged. For registration it builds the
 * request body from the device info and records the given platform as registeredFrom.
 */
package dk.tv2.player.ovp.device

import io.reactivex.Completable
import io.reactivex.Observable

internal class NetworkDeviceRepository(
    private val deviceApi: DeviceApi
) {
    fun activateDevice(deviceUid: String): Observable<Device> = deviceApi.activateDevice(deviceUid)
    fun getDevice(deviceUid: String): Observable<Device> = deviceApi.getDevice(deviceUid)
    fun listDevices(): Observable<List<Device>> = deviceApi.listDevices()

    fun registerDevice(platform: String, deviceInfo: DeviceInfo): Observable<Device> {
        return deviceApi.registerDevice(
            RegisterDeviceBody(
                deviceUid = deviceInfo.deviceUid,
                deviceType = deviceInfo.deviceType,
                deviceName = deviceInfo.deviceName,
                registeredFrom = platform
            )
        )
    }

    /**
     * The argument fills the {deviceUid} path segment; DefaultDeviceDataSource passes the device
     * uid here.
     */
    fun removeDevice(deviceId: String): Completable = deviceApi.removeDevice(deviceId)
}
