/*
 * Builds FeatureFlagCheckers on one shared FeatureToggles, a no-op service until setService swaps
 * it; each checker keeps the service current when it was made.
 */
package app.features2

object FeatureFlagCheckerFactory {
    private var service: FeatureToggles = NoOpFeatureFlagService()

    fun createChecker(): FeatureFlagChecker {
        return FeatureFlagChecker(service)
    }

    fun setService(service: FeatureToggles) {
        this.service = service
    }
}
