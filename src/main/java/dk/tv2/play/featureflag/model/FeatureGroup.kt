/*
 * Non-null pairing of test group and flags; EMPTY has a blank group and no flags.
 */
package dk.tv2.play.featureflag.model

data class FeatureGroup(
    val testGroup: String,
    val featureFlags: List<FeatureFlag>,
) {
    companion object {
        val EMPTY = FeatureGroup("", emptyList())
    }
}
