/*
 * Implements DeviceDataSource by reading this device's info from DeviceInfoRepository and handing
 * it to NetworkDeviceRepository. Most calls pass only the deviceUid; registration passes the full
 * info plus the platform name.
 */
package dk.tv2.player.ovp.device

import io.reactivex.Completable
import io.reactivex.Observable

internal class DefaultDeviceDataSource(
    private val platform: String,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val networkDeviceRepository: NetworkDeviceRepository
) : DeviceDataSource {

    /**
     * getDeviceInfo runs when this method is called, not on subscription, so resubscribing to the
     * returned stream reuses the same uid.
     */
    override fun activateDevice(): Observable<Device> =
        networkDeviceRepository.activateDevice(deviceInfoRepository.getDeviceInfo().deviceUid)

    override fun getDevice(): Observable<Device> =
        networkDeviceRepository.getDevice(deviceInfoRepository.getDeviceInfo().deviceUid)

    /**
     * Listing is not tied to this device, so no device info is read.
     */
    override fun listDevices(): Observable<List<Device>> = networkDeviceRepository.listDevices()

    override fun registerDevice(): Observable<Device> =
        networkDeviceRepository.registerDevice(platform, deviceInfoRepository.getDeviceInfo())

    override fun removeDevice(): Completable =
        networkDeviceRepository.removeDevice(deviceInfoRepository.getDeviceInfo().deviceUid)
}
