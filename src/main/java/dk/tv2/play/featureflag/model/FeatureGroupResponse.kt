/*
 * Raw service payload; both fields are nullable so missing keys still deserialize, and flags come
 * from the featureflags key.
 */
package dk.tv2.play.featureflag.model

import com.squareup.moshi.Json

data class FeatureGroupResponse(
    val testGroup: String?,
    @Json(name="featureflags")
    val featureFlags: List<FeatureFlag>?,
)
