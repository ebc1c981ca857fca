package featureflag

import dk.tv2.play.featureflag.FeatureFlagProvider

/**
 * Flags read by name from the last fetched list; the provider is asked on every call.
 */
enum class FeatureFlags(private val key: String) {
    EPG_INLINE_VIEW("enableEpgInlineView");

    fun isEnabled(): Boolean = FeatureFlagProvider.isFeatureEnabled(key)
}
