/*
 * Retrofit API that fetches the feature group for an app, platform and version with one GET;
 * Retrofit omits the userId parameter when it is null.
 */
package dk.tv2.play.featureflag

import dk.tv2.play.featureflag.model.FeatureGroupResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface FeatureFlagService {

    @GET("flags/byID1")
    suspend fun getFeatureFlags(
        @Query("appname") app: String,
        @Query("platform") platform: String,
        @Query("userId") userId: String?,
        @Query("version") version: String
    ): FeatureGroupResponse
}
