package featureflag

import dk.tv2.play.featureflag.model.FeatureFlagEnvironment
import dk.tv2.play.featureflag.network.FeatureFlagEnvironmentProvider

/**
 * The app reads its feature flags from the production service.
 */
class FeatureFlagEnvironmentProviderImpl : FeatureFlagEnvironmentProvider {
    override fun getEnvironment(): FeatureFlagEnvironment = FeatureFlagEnvironment.PRODUCTION
}
