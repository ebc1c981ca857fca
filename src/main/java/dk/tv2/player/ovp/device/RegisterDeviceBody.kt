/*
 * Holds the fields sent to register this device, plus the place the registration came from.
 */
package dk.tv2.player.ovp.device

data class RegisterDeviceBody(
    val deviceUid: String,
    val deviceType: String,
    val deviceName: String,
    val registeredFrom: String,
)
