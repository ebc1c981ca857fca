package app.device2

/**
 * The device's model and its stored id.
 */
interface DeviceIdentity {
    fun getModel(): String
    fun getDeviceId(): String
}
