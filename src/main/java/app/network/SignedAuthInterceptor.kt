package app.network

import app.time.AuthTimestampProvider
import auth2.UserCredentialsProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor responsible for adding a signed Authorization header
 * to outgoing HTTP requests.
 *
 * This interceptor constructs a custom Authorization header using:
 * - The user's access token
 * - A nonce
 * - A timestamp
 *
 * If the access token is empty, the request proceeds without modification.
 */
class SignedAuthInterceptor(
    private val userCredentialsProvider: UserCredentialsProvider,
    private val timeProvider: AuthTimestampProvider,
    private val nonceProvider: NonceProvider,
) : Interceptor {
    /**
     * client_token and signature are always the literal text "null"; only the token, nonce and
     * timestamp vary between requests.
     */
    private fun buildAuthorizationHeader(
        accessToken: String,
        timestamp: String,
        nonce: String,
    ): String = "client_token=null;access_token=$accessToken;nonce=$nonce;timestamp=$timestamp;signature=null"

    override fun intercept(chain: Interceptor.Chain): Response {
        // blockingGet() holds the OkHttp call thread until credentials arrive, and a failed
        // credentials lookup surfaces as an exception thrown from intercept.
        val accessToken = userCredentialsProvider.getCredentials().blockingGet().accessToken
        if (accessToken.isNotEmpty()) {
            val request =
                chain
                    .request()
                    .newBuilder()
                    .header(
                        "Authorization",
                        buildAuthorizationHeader(
                            accessToken = accessToken,
                            timestamp = timeProvider.timestamp(),
                            nonce = nonceProvider.nonce(),
                        ),
                    ).build()
            return chain.proceed(request)
        }
        // An empty access token sends the original request unchanged, with no Authorization
        // header.
        return chain.proceed(chain.request())
    }
}
