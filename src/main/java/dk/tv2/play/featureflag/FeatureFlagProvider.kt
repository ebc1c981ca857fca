/*
 * Holds the process-wide feature flag list and test group in a singleton; setFeatureFlags replaces
 * both, and the query methods read whatever list was last set, which is empty until then.
 */
package dk.tv2.play.featureflag

import dk.tv2.play.featureflag.model.FeatureFlag

object FeatureFlagProvider {

    private val featureFlags = mutableListOf<FeatureFlag>()

    var testGroup: String = ""
         private set

    /**
     * Clears before adding, so each call replaces rather than merges; duplicate names are kept.
     */
    fun setFeatureFlags(testGroup: String, featureFlagList: List<FeatureFlag>) {
        FeatureFlagProvider.testGroup = testGroup
        featureFlags.clear()
        featureFlags.addAll(featureFlagList)
    }

    /**
     * Leaves testGroup as it was.
     */
    fun clearFeatureFlags() {
        featureFlags.clear()
    }

    fun containsFeatureFlag(featureFlagName: String): Boolean {
        return featureFlags.any { it.name == featureFlagName }
    }

    fun isFeatureEnabled(feature: String): Boolean {
        // An unknown name gives false, as does a disabled flag; with duplicate names the first
        // entry decides.
        return featureFlags.firstOrNull { it.name == feature }?.isEnabled ?: false
    }

    fun getEnabledFeatures(): List<String> {
        return featureFlags.filter { it.isEnabled }.map { it.name }
    }
}
