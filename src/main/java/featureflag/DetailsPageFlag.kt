/*
 * Reports whether the details page is on by asking FeatureFlagProvider for the "enableDetailsPage"
 * flag.
 */
package featureflag

import dk.tv2.play.featureflag.FeatureFlagProvider

class DetailsPageFlag {
    fun isEnabled(): Boolean = FeatureFlagProvider.isFeatureEnabled(ENABLE_DETAILS_PAGE)

    companion object {
        private const val ENABLE_DETAILS_PAGE = "enableDetailsPage"
    }
}
