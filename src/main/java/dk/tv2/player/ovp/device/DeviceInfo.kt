/*
 * Carries the three values that identify this device, as stored locally and handed out by the
 * provider.
 */
package dk.tv2.player.ovp.device

data class DeviceInfo(
    val deviceUid: String,
    val deviceType: String,
    val deviceName: String
)
