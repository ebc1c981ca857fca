/*
 * Environments the flag service base URL is chosen from.
 */
package dk.tv2.play.featureflag.model

enum class FeatureFlagEnvironment(val value: String) {
    PRODUCTION("Production"),

    STAGING("Staging")
}
