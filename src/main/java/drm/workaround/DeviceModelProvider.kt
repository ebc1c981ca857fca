package drm.workaround

/**
 * Tells the device's manufacturer and model, which the device workarounds match against.
 */
interface DeviceModelProvider {
    fun getManufacturer(): String

    fun getModel(): String
}
