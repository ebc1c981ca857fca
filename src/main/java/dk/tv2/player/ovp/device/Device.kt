/*
 * Holds one registered device record: its owner, identity, active flag and timestamps, with every
 * time kept as a string.
 */
package dk.tv2.player.ovp.device

data class Device(
    val id: String,
    val userId: String,
    val deviceUid: String,
    val deviceType: String,
    val deviceName: String,
    val registeredFrom: String,
    val isActive: Boolean,
    val activated: String,
    val created: String,
    val updated: String
)
