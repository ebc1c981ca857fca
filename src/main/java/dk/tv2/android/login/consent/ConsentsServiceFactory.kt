/*
 * Creates a ConsentsService from the shared consents Retrofit configuration.
 */
package dk.tv2.android.login.consent

import dk.tv2.android.login.utils.network.NetworkComponents

internal object ConsentsServiceFactory {
    fun create(): ConsentsService {
        // newBuilder().build() makes a fresh Retrofit copy of that configuration on every call, so
        // each use case invocation gets its own service instance.
        return NetworkComponents.consentsRetrofit.newBuilder()
            .build()
            .create(ConsentsService::class.java)
    }
}
