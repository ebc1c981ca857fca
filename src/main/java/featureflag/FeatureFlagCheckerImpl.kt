/*
 * Implements FeatureToggles by passing any flag name straight to FeatureFlagProvider and returning
 * its answer.
 */
package featureflag

import app.features2.FeatureToggles
import dk.tv2.play.featureflag.FeatureFlagProvider

class FeatureFlagCheckerImpl : FeatureToggles {
    override fun isEnabled(flagName: String): Boolean =
        FeatureFlagProvider.isFeatureEnabled(flagName)

}
