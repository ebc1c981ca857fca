/*
 * Reports whether the device declares the leanback feature, which Android TV devices declare.
 */
package dk.tv2.android.login.utils

import android.content.Context
import android.content.pm.PackageManager

fun isDirectToTV(context: Context): Boolean {
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
}
