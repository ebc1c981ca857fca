/*
 * Calls forceReload(true) on the builder when the device reported by the injected provider matches
 * any listed model and manufacturer pair. Construction appends three built-in identities to the
 * supplied list, so entries the caller passes in are checked as well.
 */
package drm.workaround

import com.branovex.android.drm.DrmTodayConfiguration
import java.util.Locale

class WidevineL3DeviceWorkaround(
    private val widevineL3Devices: MutableList<DeviceModelIdentity> = mutableListOf(),
    private val deviceModelProvider: DeviceModelProvider = BuildDeviceModelProvider()
) : DrmWorkaround {
    init {
        registerDevices()
    }

    private fun registerDevices() {
        widevineL3Devices.add(LENOVO_TB_X306F)
        widevineL3Devices.add(LENOVO_TB_X606F)
        widevineL3Devices.add(SAMSUNG_SM_A415F)
    }

    // Model must match exactly, manufacturer is compared case-insensitively
    private fun matchesDevice(device: DeviceModelIdentity) = deviceModelProvider.getModel() == device.model &&
        deviceModelProvider.getManufacturer().uppercase(Locale.ROOT) == device.manufacturer.uppercase(Locale.ROOT)

    /**
     * Each matching entry triggers one call, so a duplicated identity calls forceReload(true)
     * twice with the same value.
     */
    override fun apply(builder: DrmTodayConfiguration.Builder) =
        widevineL3Devices.filter(this::matchesDevice).forEach { builder.forceReload(true) }

    companion object {
        private val LENOVO_TB_X306F = DeviceModelIdentity("Lenovo TB-X306F", "LENOVO")
        private val LENOVO_TB_X606F = DeviceModelIdentity("Lenovo TB-X606F", "LENOVO")
        private val SAMSUNG_SM_A415F = DeviceModelIdentity("SM-A415F", "samsung")

        /**
         * Exposes only one built-in identity; the other two stay private.
         */
        fun lenovoTbX306F() = LENOVO_TB_X306F
    }
}
