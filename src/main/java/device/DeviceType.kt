package device

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics

/**
 * The screen size class and density of the device, read from the context's configuration and
 * display metrics on every call.
 */
object DeviceType {
    private fun screenSize(context: Context) =
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

    fun isLargeScreen(context: Context): Boolean = screenSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    fun isMediumScreen(context: Context): Boolean = screenSize(context) == Configuration.SCREENLAYOUT_SIZE_NORMAL

    fun isSmallScreen(context: Context): Boolean = screenSize(context) == Configuration.SCREENLAYOUT_SIZE_SMALL

    fun isLowDensity(context: Context): Boolean = context.resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_LOW
}
