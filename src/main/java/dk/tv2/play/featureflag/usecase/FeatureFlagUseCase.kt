/*
 * Fetches the "PLAY" app's feature flags for the current user, platform and app version, and
 * publishes them to the shared FeatureFlagProvider. getFeatureFlags suspends, gets the user id,
 * calls the service and turns the response into a FeatureGroup. loadFeatureFlags runs that call in
 * a coroutine in the caller's scope and stores the result only if it succeeds.
 */
package dk.tv2.play.featureflag.usecase

import dk.tv2.play.featureflag.FeatureFlagProvider
import dk.tv2.play.featureflag.FeatureFlagService
import dk.tv2.play.featureflag.model.FeatureGroup
import dk.tv2.play.featureflag.model.FeatureGroupResponse
import dk.tv2.play.featureflag.network.LoginDataProvider
import dk.tv2.play.featureflag.network.NoNetworkConnectionException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class FeatureFlagUseCase @Inject constructor(
    private val service: FeatureFlagService,
    private val loginDataProvider: LoginDataProvider,
) {

    suspend fun getFeatureFlags(platform: String, appVersion: String): FeatureGroup {
        val userId = loginDataProvider.getUserId()
        return service.getFeatureFlags(APP, platform, userId, appVersion).toFeatureGroup()
    }

    /**
     * Missing values in the response become empty values, so a FeatureGroup never holds a null
     * test group or flag set.
     */
    private fun FeatureGroupResponse.toFeatureGroup() =
        FeatureGroup(testGroup.orEmpty(), featureFlags.orEmpty())

    fun loadFeatureFlags(platform: String, appVersion: String, coroutineScope: CoroutineScope) {
        // Runs in the caller's scope, so cancelling that scope drops the request. Failures other
        // than cancellation are swallowed, which leaves the flags already set in
        // FeatureFlagProvider unchanged.
        coroutineScope.launch {
            try {
                val featureGroup = getFeatureFlags(platform, appVersion)
                FeatureFlagProvider.setFeatureFlags(featureGroup.testGroup, featureGroup.featureFlags)
            } catch (e: NoNetworkConnectionException) {
                // ignore
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine ends as cancelled; otherwise the catch
                // for Exception below would swallow it.
                throw e
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    companion object {
        private const val APP = "PLAY"
    }
}
