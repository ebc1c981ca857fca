package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * Utility object for retrieving network-related information from an Android [Context].
 *
 * This object provides safe access to:
 * - The SIM carrier name.
 * - The active network type (Wi-Fi, Cellular, etc.).
 */
object DeviceNetworkInfo {
    /**
     * Returns the name of the SIM carrier, or `"Unknown"` if unavailable.
     */
    fun getCarrierName(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.simOperatorName
            ?.takeIf { it.isNotBlank() }
            ?: "Unknown"

    /**
     * Returns the current active network type as a human-readable string.
     *
     * Examples:
     * - `"WIFI"`
     * - `"LTE"`
     * - `"Unknown"`
     */
    fun getNetworkType(context: Context): String {
        // A missing service falls back to "Unknown" instead of throwing.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "Unknown"

        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        return when {
            // A network that is not connected or connecting reports "Unknown", even when its type
            // is known.
            activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting -> "Unknown"
            // Wi-Fi and Ethernet both report their own type name, so Ethernet is not folded into
            // Wi-Fi.
            activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI ||
                activeNetworkInfo.type == ConnectivityManager.TYPE_ETHERNET -> activeNetworkInfo.typeName

            // Mobile reports the radio subtype, such as "LTE", rather than the generic type name.
            activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE -> activeNetworkInfo.subtypeName
            else -> "Unknown"
        }
    }
}
