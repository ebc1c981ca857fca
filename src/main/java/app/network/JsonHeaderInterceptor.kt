package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds JSON-related headers to HTTP requests.
 *
 * This interceptor ensures that both `Accept` and `Content-Type` headers
 * are set to `application/json`.
 */
object JsonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Both headers are applied to every request through this client, whatever its method and
        // whether or not it carries a body.
        val request =
            chain.request().newBuilder().header("Accept", "application/json").header("Content-Type", "application/json").build()
        return chain.proceed(request)
    }
}
