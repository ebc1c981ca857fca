/*
 * Supplies the DRM asset id, preferring an override when one is set.
 */
package app.drm

object AssetIdResolver {
    private var overriddenAssetId: String? = null

    fun resolveAssetId(correctId: String): String {
        return overriddenAssetId ?: correctId
    }

}
