/*
 * A FeatureToggles implementation that reports every flag as disabled, whatever its name.
 */
package app.features2

class NoOpFeatureFlagService : FeatureToggles {
    override fun isEnabled(flagName: String): Boolean {
        return false
    }
}
