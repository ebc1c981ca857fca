/*
 * Holds process-wide Retrofit and Apollo clients that are built lazily from one RetrofitFactory.
 * initialize must run before any client property is first read, because the lateinit factory and
 * builder throw UninitializedPropertyAccessException until they are set. Each lazy client is built
 * only once, so calling initialize again does not replace clients that already exist.
 */
package dk.tv2.player.core.utils.network

import credentials.UserCredentialsProvider
import profile.ProfileTokenProvider
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import retrofit2.Retrofit
import app.time.TimeProvider

object NetworkComponents {
    private val BASE_URL = BaseUrlProvider.rebase("https://site.example/")

    /**
     * initialize replaces this URL, and the change only reaches apolloClient if it happens before
     * that client is first read.
     */
    private var graphQlBaseUrl: String = BaseUrlProvider.rebase("https://gateway.example/")

    private lateinit var retrofitFactory: RetrofitFactory
    private lateinit var apolloBuilder: ApolloClientBuilder

    val retrofit: Retrofit by lazy {
        retrofitFactory.createRetrofit(BASE_URL)
    }
    val authRetrofit: Retrofit by lazy {
        retrofitFactory.createAuthRetrofit(BASE_URL)
    }
    val concurrencyRetrofit: Retrofit by lazy {
        retrofitFactory.createConcurrencyRetrofit(BASE_URL)
    }
    val apolloClient: k3.b_2 by lazy {
        // The Apollo client gets its own profile-token OkHttp client from the factory.
        apolloBuilder.build(graphQlBaseUrl, retrofitFactory.buildProfileClient())
    }

    fun initialize(
        userCredentialsProvider: UserCredentialsProvider,
        graphQlBaseUrl: String,
        profileTokenProvider: ProfileTokenProvider
    ) {
        this.graphQlBaseUrl = graphQlBaseUrl
        val timeProvider = TimeProvider()
        val timestampProvider = NonceGenerator()
        val schedulers = ph.a_2.b()
        retrofitFactory = RetrofitFactory(
            userCredentialsProvider, timeProvider, timestampProvider, schedulers, profileTokenProvider
        )
        apolloBuilder = ApolloClientBuilder()
    }
}
