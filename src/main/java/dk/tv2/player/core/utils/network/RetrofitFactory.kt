/*
 * Builds Retrofit instances and OkHttp clients that share one base client and one base Retrofit
 * setup. The base client adds header and user-agent interceptors. The auth and profile variants
 * copy it with newBuilder and append one more interceptor, so header and user-agent handling run
 * before auth or profile token handling. Each create method derives a fresh Retrofit from the base
 * with its own base URL and client.
 */
package dk.tv2.player.core.utils.network

import credentials.UserCredentialsProvider
import dk.tv2.player.core.Tv2Player
import okhttp3.OkHttpClient
import profile.ProfileTokenProvider
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import retrofit2.Retrofit
import app.time.TimeProvider
import useragent.UserAgentProvider

internal class RetrofitFactory(
    private val userCredentialsProvider: UserCredentialsProvider,
    private val timeProvider: TimeProvider,
    private val nonceProvider: NonceProvider,
    private val scheduler: fh.m_2,
    private val profileTokenProvider: ProfileTokenProvider
) {

    /**
     * Tv2Player.playerConfig is read on the first use of any client, so the player config must be
     * set by then.
     */
    private val baseClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor)
            .addInterceptor(UserAgentInterceptor(UserAgentProvider(Tv2Player.playerConfig.userAgentConfig)))
            .build()
    }
    private val baseRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .addCallAdapterFactory(sk.g_2.e(scheduler))
            .addConverterFactory(JsonConverterFactory())
            .baseUrl(BaseUrlProvider.rebase("https://site.example/"))
            .build()
    }

    /**
     * A new client is built on each call, and OkHttp's newBuilder lets it share the connection
     * pool and dispatcher of baseClient.
     */
    private fun buildAuthClient(): OkHttpClient = baseClient.newBuilder()
        .addInterceptor(
            AuthInterceptor(
                userCredentialsProvider,
                timeProvider,
                nonceProvider
            )
        ).build()

    fun createAuthRetrofit(baseUrl: String): Retrofit = baseRetrofit.newBuilder()
        .baseUrl(baseUrl)
        .client(buildAuthClient())
        .build()

    fun createConcurrencyRetrofit(baseUrl: String): Retrofit = baseRetrofit.newBuilder()
        .baseUrl(baseUrl)
        .client(buildProfileClient())
        .build()

    fun createRetrofit(url: String): Retrofit = baseRetrofit.newBuilder()
        .baseUrl(url)
        .client(baseClient)
        .build()

    /**
     * Both createConcurrencyRetrofit and NetworkComponents' Apollo client call this, so each gets
     * a separate client instance.
     */
    fun buildProfileClient(): OkHttpClient = baseClient.newBuilder()
        .addInterceptor(
            ProfileTokenInterceptor(
                userCredentialsProvider,
                profileTokenProvider
            )
        ).build()
}
