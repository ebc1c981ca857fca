/*
 * Picks the flag service base URL from the current environment and passes it through the app's
 * shared rebase helper before Retrofit uses it.
 */
package dk.tv2.play.featureflag.network

import dk.tv2.play.featureflag.model.FeatureFlagEnvironment
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider as AppBaseUrlProvider

internal class BaseUrlProvider(private val environmentProvider: FeatureFlagEnvironmentProvider) {

    companion object {
        private const val FEATURE_FLAG_SERVICE_BASE_URL = "https://appfeatureflag.api.example/"
        private const val FEATURE_FLAG_SERVICE_STAGE_BASE_URL = "https://featureflag.appservices.stage.api.example"
    }

    fun getFeatureFlagBaseUrl(): String = AppBaseUrlProvider.rebase(
        when (environmentProvider.getEnvironment()) {
            // Only PRODUCTION selects the production URL; STAGING, and any constant added later,
            // fall through to the stage URL.
            FeatureFlagEnvironment.PRODUCTION -> FEATURE_FLAG_SERVICE_BASE_URL
            else -> FEATURE_FLAG_SERVICE_STAGE_BASE_URL
        })
}
