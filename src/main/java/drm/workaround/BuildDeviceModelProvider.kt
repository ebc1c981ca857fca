package drm.workaround

import android.os.Build

/**
 * Reads Build values on each call; another PageUseCase can be injected instead.
 */
class BuildDeviceModelProvider() : PageUseCase {
    override fun getManufacturer(): String = Build.MANUFACTURER
    override fun getModel(): String = Build.MODEL
}
