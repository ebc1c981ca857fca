package app.network

import app.time.AuthTimestampProvider
import app.time.WallClock
import auth2.UserCredentialsProvider
import com.apollographql.apollo3.ApolloClient
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import profile.token.ProfileTokenProvider
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Singleton holder for application-wide HTTP clients (Retrofit) and GraphQL client (Apollo).
 *
 * This object centralizes the creation and configuration of all network clients
 * used by the SDK. It ensures that each retrofit and the Apollo client are created
 * lazily and only once, and provides access to them via public properties:
 *
 * - [defaultRetrofit] -> base Retrofit with default headers
 * - [signedRetrofit] -> Retrofit with signed Authorization headers
 * - [bearerRetrofit] -> Retrofit with Bearer Authorization headers
 * - [apolloClient]   -> Apollo GraphQL client with Bearer Authorization support
 *
 * Call [initialize] before using any client to provide the required dependencies.
 */
object ApiClients {
    /**
     * Both are lateinit, so touching any client before initialize throws
     * UninitializedPropertyAccessException on first access.
     */
    private lateinit var retrofitFactory: RetrofitFactory
    private lateinit var apolloBuilder: ApolloClientFactory
    /**
     * initialize replaces this value, and the Apollo client only reads it when first built.
     */
    private var graphQlBaseUrl: String = BaseUrlProvider.rebase("https://graphql.example/")

    /**
     * Each lazy builds from whatever factory is set at first access, so a later initialize call
     * does not rebuild clients already created.
     */
    private val defaultRetrofitLazy by lazy { createDefaultRetrofit() }
    private val signedRetrofitLazy by lazy { createSignedRetrofit() }
    private val bearerRetrofitLazy by lazy { createBearerRetrofit() }
    private val apolloClientLazy by lazy { createApolloClient() }

    /**
     * Apollo uses the Bearer client, so GraphQL calls carry the same Authorization and profile
     * headers as bearerRetrofit.
     */
    private fun createApolloClient(): ApolloClient =
        apolloBuilder.create(graphQlBaseUrl, retrofitFactory.buildBearerClient())

    /**
     * All three Retrofit instances share one REST base URL and differ only in their OkHttp client.
     */
    private fun createSignedRetrofit(): Retrofit =
        retrofitFactory.createSignedRetrofit(BaseUrlProvider.rebase("https://www.example/"))

    private fun createBearerRetrofit(): Retrofit =
        retrofitFactory.createBearerRetrofit(BaseUrlProvider.rebase("https://www.example/"))

    private fun createDefaultRetrofit(): Retrofit =
        retrofitFactory.createDefaultRetrofit(BaseUrlProvider.rebase("https://www.example/"))

    /** Returns a lazily initialized Apollo client for GraphQL operations. */
    val apolloClient: ApolloClient
        get() = apolloClientLazy

    /** Returns a lazily initialized [Retrofit] with signed Authorization headers. */
    val signedRetrofit: Retrofit
        get() = signedRetrofitLazy

    /** Returns a lazily initialized [Retrofit] with Bearer Authorization headers. */
    val bearerRetrofit: Retrofit
        get() = bearerRetrofitLazy

    /** Returns a lazily initialized [Retrofit] with default headers and no auth. */
    val defaultRetrofit: Retrofit
        get() = defaultRetrofitLazy

    /**
     * Initializes all network clients with required dependencies.
     *
     * @param userCredentialsProvider Provider for the current user credentials.
     * @param graphQlBaseUrl The base URL for the GraphQL endpoint.
     * @param profileTokenProvider Provider for the current user profile token.
     */
    fun initialize(
        userCredentialsProvider: UserCredentialsProvider,
        graphQlBaseUrl: String,
        profileTokenProvider: ProfileTokenProvider,
    ) {
        this.graphQlBaseUrl = graphQlBaseUrl
        val timeProvider = AuthTimestampProvider(WallClock())
        val nonceProvider = DefaultNonceProvider()
        val scheduler = Schedulers.io()
        // Replacing the factory does not affect clients whose lazy has already been resolved.
        retrofitFactory = RetrofitFactory(
            userCredentialsProvider = userCredentialsProvider,
            timeProvider = timeProvider,
            nonceProvider = nonceProvider,
            scheduler = scheduler,
            profileTokenProvider = profileTokenProvider
        )
        apolloBuilder = ApolloClientFactory()
    }
}
