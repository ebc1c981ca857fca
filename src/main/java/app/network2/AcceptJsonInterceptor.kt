/*
 * Sets the Accept header of every outgoing request to JSON, replacing any earlier value.
 */
package app.network2

import okhttp3.Interceptor
import okhttp3.Response

class AcceptJsonInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
