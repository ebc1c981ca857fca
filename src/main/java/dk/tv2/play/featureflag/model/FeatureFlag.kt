/*
 * One flag record, filled by Moshi from the service response.
 */
package dk.tv2.play.featureflag.model

data class FeatureFlag(
    val name: String,
    val app: String,
    val platform: String,
    val isEnabled: Boolean,
    val version: String,
)
