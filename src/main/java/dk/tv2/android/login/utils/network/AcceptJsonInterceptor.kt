/*
 * OkHttp interceptor that sets Accept to any type and Content-Type to application/json on every
 * outgoing request. It replaces any existing values of those headers before passing the request
 * on.
 */
package dk.tv2.android.login.utils.network

import okhttp3.Interceptor
import okhttp3.Response

object AcceptJsonInterceptor : Interceptor {

    private const val HEADER_ACCEPT = "Accept"
    private const val HEADER_TYPE = "Content-Type"
    private const val JSON = "application/json"

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder()
            .header(HEADER_ACCEPT, "*/*")
            .header(HEADER_TYPE, JSON)
            .build())
    }
}
