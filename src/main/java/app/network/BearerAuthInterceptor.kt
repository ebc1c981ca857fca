package app.network

import auth2.UserCredentialsProvider
import okhttp3.Interceptor
import okhttp3.Response
import profile.token.ProfileTokenProvider

/**
 * Interceptor responsible for adding a Bearer Authorization header
 * to outgoing HTTP requests.
 *
 * If the access token is empty, the request proceeds without modification.
 * Otherwise, it injects:
 * ```
 * Authorization: Bearer <accessToken>
 * ```
 * and, when a profile token is available, the `Client-Platform-User-Profile` header.
 */
class BearerAuthInterceptor(
    private val userCredentialsProvider: UserCredentialsProvider,
    private val profileTokenProvider: ProfileTokenProvider,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // blockingGet() holds the call thread until credentials arrive, and a failed lookup is
        // thrown out of intercept.
        val accessToken = userCredentialsProvider.getCredentials().blockingGet().accessToken
        // The profile token is only consulted when an access token exists, so with an empty access
        // token neither header is sent.
        return if (accessToken.isNotEmpty()) {
            val builder = chain
                .request()
                .newBuilder()
                .header("Authorization", "Bearer $accessToken")

            // An empty profile token counts as absent, so the profile header is left out rather
            // than sent blank.
            profileTokenProvider
                .getToken()
                .takeIf(String::isNotEmpty)
                ?.let { profileToken ->
                    builder.header("Client-Platform-User-Profile", profileToken)
                }

            chain.proceed(builder.build())
        } else {
            chain.proceed(chain.request())
        }
    }
}
