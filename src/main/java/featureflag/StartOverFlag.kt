/*
 * Reports whether the new start-over feature is on by asking FeatureFlagProvider for the
 * "enableNewStartOver" flag.
 */
package featureflag

import dk.tv2.play.featureflag.FeatureFlagProvider

class StartOverFlag {
    fun isEnabled(): Boolean = FeatureFlagProvider.isFeatureEnabled(ENABLE_NEW_START_OVER)

    companion object {
        private const val ENABLE_NEW_START_OVER = "enableNewStartOver"
    }
}
