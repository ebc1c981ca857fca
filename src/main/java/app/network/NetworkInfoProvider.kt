package app.network

import android.content.Context

/**
 * Provides access to the device's network-related information, such as
 * SIM carrier name and connection type.
 */
class NetworkInfoProvider(
    private val context: Context,
) {
    /**
     * Returns the SIM carrier name or "Unknown" if unavailable.
     */
    val carrierName: String
        get() = DeviceNetworkInfo.getCarrierName(context)

    /**
     * Returns the active network type name, the mobile subtype name, or "Unknown".
     */
    val networkType: String
        get() = DeviceNetworkInfo.getNetworkType(context)
}
