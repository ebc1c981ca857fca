package drm.workaround

import android.os.Build

/**
 * Reads Build values on each call; another DeviceModelProvider can be injected instead.
 */
class BuildDeviceModelProvider() : DeviceModelProvider {
    override fun getManufacturer(): String = Build.MANUFACTURER
    override fun getModel(): String = Build.MODEL
}
