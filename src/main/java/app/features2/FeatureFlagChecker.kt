/*
 * Forwards each flag-name lookup unchanged to the injected FeatureToggles implementation.
 */
package app.features2

class FeatureFlagChecker(
    private val featureFlagService: FeatureToggles
) {
    fun isFeatureEnabled(featureFlag: String): Boolean {
        return featureFlagService.isEnabled(featureFlag)
    }
}
