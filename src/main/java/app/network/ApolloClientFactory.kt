package app.network

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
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
    ): ApolloClient = ApolloClient
        .Builder()
        .serverUrl(baseUrl)
        .okHttpClient(httpClient)
        .build()
}
