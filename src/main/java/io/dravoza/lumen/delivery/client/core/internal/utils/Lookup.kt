/*
 * Reads configuration strings from the app's manifest metadata or from a private SharedPreferences
 * file.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

internal object Lookup {

    fun getManifestMetadataString(context: Context, key: String): String? {
        try {
            return getApplicationMetaData(context)?.getString(key)
        } catch (e: Exception) {
            // Any failure while reading metadata, including an unknown package, is rethrown with
            // its cause. A missing bundle or key returns null instead.
            throw IllegalAccessException("Impossible to fetch metadata for key : $key").initCause(e)
        }
    }

    fun getSPString(context: Context, sharedPreferences: String, key: String, default: String? = null): String? {
        return context.getSharedPreferences(sharedPreferences, Context.MODE_PRIVATE)?.getString(key, default)
    }

    private fun getApplicationMetaData(context: Context): Bundle? {
        // Without a package manager there is no metadata, and null is returned.
        val packageManager = context.packageManager ?: return null
        val applicationInfo =
            packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

        return applicationInfo?.metaData
    }
}
