/*
 * Supplies the environment that BaseUrlProvider uses to choose the service URL.
 */
package dk.tv2.play.featureflag.network

import dk.tv2.play.featureflag.model.FeatureFlagEnvironment

interface FeatureFlagEnvironmentProvider {

    fun getEnvironment(): FeatureFlagEnvironment
}
