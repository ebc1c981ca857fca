package dk.tv2.player.ovp.device

/**
 * Source of this device's registration info.
 */
interface DeviceInfoRepository {
    fun getDeviceInfo(): DeviceInfo
}
