/*
 * Builds client-identification headers from android.os.Build fields and the app's Platform. Each
 * getter returns a fresh DeviceHeader. getHeaderValue joins three of these values into one string.
 */
package app.device2

import android.os.Build
import dk.tv2.player.core.Platform

class DeviceHeaderProvider(private val appPlatform: Platform) : Headers {
    override fun getPlatformHeader(): DeviceHeader {
        return DeviceHeader("Client-Platform", getPlatformName())
    }

    override fun getHeaderValue(): String {
        // Joins model, Build.DEVICE and OS release with "#", so a model "X1", device "x1" and
        // release "12" give "X1#x1#12".
        return getModelHeader().value + "#" +
                getMarketingNameHeader().value + "#" +
                getOsVersionHeader().value
    }

    override fun getModelHeader(): DeviceHeader {
        return DeviceHeader("Client-Platform-Model-Number", Build.MODEL)
    }

    override fun getMarketingNameHeader(): DeviceHeader {
        return DeviceHeader("Client-Platform-Marketing-Name", Build.DEVICE)
    }

    override fun getOsVersionHeader(): DeviceHeader {
        return DeviceHeader("Client-Platform-OS-Version", Build.VERSION.RELEASE)
    }

    override fun getClassHeader(): DeviceHeader {
        return DeviceHeader("Client-Platform-Class", Build.MANUFACTURER)
    }

    override fun getAudienceHeader(): DeviceHeader {
        return DeviceHeader("Client-Platform-Audience", getAudienceName())
    }

    override fun getVersion(): DeviceHeader {
        return DeviceHeader("Client-Platform-AppVersion", "1.6.1")
    }

    private fun getPlatformName(): String {
        // Only PlayTV reports "AndroidTV"; every other platform reports "Android".
        return if (appPlatform == Platform.PlayTV) "AndroidTV" else "Android"
    }

    private fun getAudienceName(): String {
        // The when is used as an expression, so it must cover every Platform value. Play and
        // PlayTV share "PLAY".
        return when (appPlatform) {
            Platform.Play, Platform.PlayTV -> "PLAY"
            Platform.Guide -> "Guide"
            Platform.Sport -> "Sport"
            Platform.Weather -> "Weather"
            Platform.News -> "News"
        }
    }
}
