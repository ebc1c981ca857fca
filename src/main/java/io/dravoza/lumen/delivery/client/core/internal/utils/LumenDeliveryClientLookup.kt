/*
 * Resolves the delivery client key. It prefers the manifest metadata entry and falls back to a
 * preferences file, returning null when neither holds one.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import android.content.Context

internal object LumenDeliveryClientLookup {
    fun implicitDeliveryClientKey(context: Context): String? {
        // Exceptions from the metadata read propagate, so the preferences fallback runs only when
        // metadata has no value.
        return Lookup.getManifestMetadataString(context, METADATA_DELIVERY_CLIENT_KEY)
            ?: Lookup.getSPString(context, DELIVERY_CLIENT_KEY_SP_NAME, DELIVERY_CLIENT_KEY_KEY)
    }

    private const val DELIVERY_CLIENT_KEY_SP_NAME = "debug-config"
    private const val DELIVERY_CLIENT_KEY_KEY = "deliveryClientKey"
    private const val METADATA_DELIVERY_CLIENT_KEY =
        "io.dravoza.lumen.delivery.client.DeliveryClientKey"
}
