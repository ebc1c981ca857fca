/*
 * Adds a Bearer access token to each outgoing request. It fetches credentials synchronously from
 * the use case, passing a minimum TTL of 30.
 */
package dk.tv2.android.login.utils.network

import dk.tv2.android.login.auth0.GetCredentialsUseCase
import dk.tv2.android.login.credentials.emptyLoginCredentials
import dk.tv2.android.login.credentials.isEmpty
import okhttp3.Interceptor
import okhttp3.Response

internal class AuthorizationInterceptor(private val loginCredentialsUseCase: GetCredentialsUseCase) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()

        // blockingGet blocks the OkHttp calling thread until credentials arrive. Any error becomes
        // empty credentials, so the request is still sent.
        val credentials = loginCredentialsUseCase.getCredentials(TOKEN_MIN_TTL_SECONDS)
            .onErrorReturn { emptyLoginCredentials() }
            .blockingGet()

        // Empty credentials leave the request as it was, so it goes out without an Authorization
        // header.
        val request = when {
            !credentials.isEmpty() -> original.newBuilder()
                .header(AUTHORIZATION, "$BEARER ${credentials.accessToken}")
                .build()
            else -> original
        }
        return chain.proceed(request)
    }

    companion object {
        private const val TOKEN_MIN_TTL_SECONDS = 30
        private const val AUTHORIZATION = "Authorization"
        private const val BEARER = "Bearer"
    }
}
