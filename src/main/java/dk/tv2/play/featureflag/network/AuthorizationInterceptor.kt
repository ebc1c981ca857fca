/*
 * OkHttp interceptor that attaches the token from LoginDataProvider as a Bearer Authorization
 * header on outgoing requests.
 */
package dk.tv2.play.featureflag.network

import okhttp3.Interceptor
import okhttp3.Response

internal class AuthorizationInterceptor(private val loginDataProvider: LoginDataProvider) : Interceptor {

    companion object {
        private const val AUTHORIZATION = "Authorization"
        private const val BEARER = "Bearer"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val loginToken = loginDataProvider.getLoginToken()
        // An empty token sends the request unchanged, so it goes out unauthenticated rather than
        // with a bare "Bearer " header.
        if (loginToken.isNotEmpty()) {
            request = request.newBuilder()
                .addHeader(AUTHORIZATION, "$BEARER $loginToken")
                .build()
        }
        return chain.proceed(request)
    }
}
