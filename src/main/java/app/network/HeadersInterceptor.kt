package app.network

import app.device2.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds custom headers to all outgoing requests.
 *
 * Headers are sourced from the provided [Headers] object.
 */
class HeadersInterceptor(
    private val headers: Headers,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Seven device and app headers go on every request in this fixed order, and none of the
        // values is checked for emptiness first.
        val builder =
            chain.request().newBuilder()
                .a(headers.consumerKey.name, headers.consumerKey.value)
                .a(headers.platform.name, headers.platform.value)
                .a(headers.deviceModel.name, headers.deviceModel.value)
                .a(headers.version.name, headers.version.value)
                .a(headers.osName.name, headers.osName.value)
                .a(headers.osVersion.name, headers.osVersion.value)
                .a(headers.appName.name, headers.appName.value)
        return chain.proceed(builder.build())
    }
}
