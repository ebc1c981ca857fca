/*
 * Picks the user-agent device name for the current Android device.
 */
package dk.tv2.player.core.stream.useragent

import android.content.Context
import device.DeviceTypes

enum class UserAgentDevice(val deviceName: String) {
    Mobile(deviceName = "AndroidMobile"),
    Tablet(deviceName = "AndroidTablet"),
    TV(deviceName = "AndroidTV");

    companion object {
        /**
         * TV is tested before tablet, so a device matching both reports TV, and anything else is
         * Mobile.
         */
        fun Context.detect(): UserAgentDevice = when {
            DeviceTypes.isTv(this) -> TV
            DeviceTypes.isTablet(this) -> Tablet
            else -> Mobile
        }
    }
}
