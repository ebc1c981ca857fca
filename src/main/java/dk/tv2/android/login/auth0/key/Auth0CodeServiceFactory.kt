/*
 * Every read of auth0CodeService builds a fresh Retrofit from NetworkComponents.loginRetrofit and
 * creates a new service.
 */
package dk.tv2.android.login.auth0.key

import dk.tv2.android.login.utils.network.NetworkComponents

internal object Auth0CodeServiceFactory {
    val auth0CodeService: Auth0CodeService
        get() = NetworkComponents.loginRetrofit.newBuilder().build()
                .create(Auth0CodeService::class.java)
}
