package app.network

import okhttp3.OkHttpClient

/**
 * Factory responsible for creating configured Apollo GraphQL client instances.
 */
class ApolloClientFactory {

    /**
     * Creates a new Apollo client configured with the given [baseUrl] and HTTP [httpClient].
     */
    fun create(
        baseUrl: String,
        httpClient: OkHttpClient,
    ): B1.b_2 = H1.b_2
        .a(
            B1.b_2.F
                .a()
                .j(baseUrl),
            httpClient,
        )
        .a()
}
