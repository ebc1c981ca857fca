/*
 * Collects application and device facts: version, build and package name are read live from the
 * given PackageInfo through getters, while the device fields are read from android.os.Build once,
 * when the instance is created. The isEmulator and isOsRooted flags are getters too, so their
 * checks run again on each access.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.content.pm.PackageInfo
import android.os.Build
import java.io.File

internal class SystemInfoService(private val packageInfo: PackageInfo) {

    /**
     * A null versionName is reported as an empty string.
     */
    val applicationVersion: String get() = packageInfo.versionName ?: ""
    val applicationBuild get() = packageInfo.versionCode
    val applicationBundleId: String get() = packageInfo.packageName

    val deviceBrand = Build.BRAND
    val deviceModel = Build.MODEL
    /**
     * Joins brand, device, product, model and display id with "-".
     */
    val deviceModelFull = deviceBrand + "-" + Build.DEVICE + "-" + Build.PRODUCT + "-" + deviceModel + "-" + Build.DISPLAY
    /**
     * Falls back to "unknown" when the JVM property is absent.
     */
    val deviceArch = System.getProperty("os.arch") ?: "unknown"
    val deviceFamily = deviceBrand
    val platform = "android"
    val osVersion = Build.VERSION.RELEASE
    // Name of the VERSION_CODES constant matching the running SDK level
    val osCommercialName = try { Build.VERSION_CODES::class.java.fields.first { try { it.getInt(Any()) == Build.VERSION.SDK_INT } catch (e: Throwable) { false } }.name } catch (e: Throwable) { "UNKNOWN" }
    val sdkVersion = "1.1.5"

    /**
     * Matches known generic and emulator values in Build fields; any exception makes the result
     * false.
     */
    val isEmulator get() = try {
        (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk" == Build.PRODUCT)
    } catch(e: Exception) { false }

    /**
     * True when the build tags contain "test-keys" or any listed path exists; null tags count as
     * false.
     */
    val isOsRooted get() = Build.TAGS?.contains("test-keys") == true || isRootedPathsPresent
    /**
     * A path whose existence check throws counts as absent.
     */
    private val isRootedPathsPresent get() = arrayOf("/data/local/bin/su",
            "/data/local/su",
            "/data/local/xbin/su",
            "/sbin/su",
            "/su/bin",
            "/su/bin/su",
            "/system/app/SuperSU",
            "/system/app/SuperSU.apk",
            "/system/app/Superuser",
            "/system/app/Superuser.apk",
            "/system/bin/failsafe/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/xbin/daemonsu",
            "/system/xbin/su")
        .any { path -> try { File(path).exists() } catch (e: Throwable) { false } }

}
