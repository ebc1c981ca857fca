/*
 * Copies seven name-value pairs from a Headers object onto every outgoing request, then hands the
 * rebuilt request to the rest of the OkHttp chain.
 */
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
        // header() replaces any earlier value with the same name, so these values win over ones
        // already on the request. Each getter is called twice, once for the name and once for the
        // value.
        val builder =
            chain.request().newBuilder()
                .header(headers.getPlatformHeader().header, headers.getPlatformHeader().value)
                .header(headers.getModelHeader().header, headers.getModelHeader().value)
                .header(headers.getMarketingNameHeader().header, headers.getMarketingNameHeader().value)
                .header(headers.getOsVersionHeader().header, headers.getOsVersionHeader().value)
                .header(headers.getClassHeader().header, headers.getClassHeader().value)
                .header(headers.getAudienceHeader().header, headers.getAudienceHeader().value)
                .header(headers.getVersion().header, headers.getVersion().value)
        return chain.proceed(builder.build())
    }
}
