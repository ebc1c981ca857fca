/*
 * Extension helpers that attach one OkHttpClient to both the HTTP and the WebSocket engine of an
 * Apollo client builder, and turn a list of c_2 values into an s_2.
 */
package app.apollo2

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.c_2
import com.apollographql.apollo3.network.http.DefaultHttpEngine
import com.apollographql.apollo3.network.ws.DefaultWebSocketEngine
import okhttp3.OkHttpClient
import okhttp3.s_2

/**
 * Both engines share the same OkHttpClient; the builder itself is returned for chaining.
 */
internal fun ApolloClient.a_2.withDefaultEngines(okHttpClient: OkHttpClient): ApolloClient.a_2 {
    i(DefaultHttpEngine(okHttpClient))
    k(DefaultWebSocketEngine(okHttpClient))
    return this
}

internal fun List<c_2>.toHeaders(): s_2 {
    return s_2.a_2()
        .apply {
            // Adds one entry per list element, in list order.
            forEach { a(it.a(), it.b()) }
        }
        .f()
}
