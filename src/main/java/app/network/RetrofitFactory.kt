package app.network

import app.device2.DeviceHeaderProvider
import app.sdk.PlayerSdk
import app.time.AuthTimestampProvider
import io.reactivex.rxjava3.core.Scheduler
import auth2.UserCredentialsProvider
import okhttp3.OkHttpClient
import profile.token.ProfileTokenProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Factory responsible for constructing Retrofit and OkHttp clients.
 *
 * This factory centralizes:
 * - Default header injection.
 * - Signed authorization.
 * - Bearer token authorization.
 * - Simple XML parsing and Moshi JSON parsing for converting responses.
 */
class RetrofitFactory(
    private val userCredentialsProvider: UserCredentialsProvider,
    private val timeProvider: AuthTimestampProvider,
    private val nonceProvider: NonceProvider,
    private val scheduler: Scheduler,
    private val profileTokenProvider: ProfileTokenProvider,
) {
    /**
     * The platform is read from PlayerSdk.playerConfig when this client is first built, so
     * that config must be set beforehand, and later changes are not picked up. Auth clients derive
     * from it through newBuilder, sharing its connection pool and dispatcher.
     */
    private val clientLazy by lazy { buildHeaderClient() }
    /**
     * Built once, then copied through newBuilder by every create method.
     */
    private val retrofitLazy by lazy { buildBaseRetrofit() }

    /**
     * Each buildAuthClient or buildBearerClient call creates a new OkHttpClient with a new
     * interceptor instance; ApiClients calls buildBearerClient twice, once for Apollo and once for
     * bearerRetrofit.
     */
    private val client get() = clientLazy

    /**
     * Every create method overrides both the base URL and the client, so only the remaining
     * settings of the base Retrofit carry over.
     */
    private val retrofit get() = retrofitLazy

    /** Builds an [OkHttpClient] that adds signed authorization headers. */
    private fun buildAuthClient(): OkHttpClient =
        client
            .newBuilder()
            .addInterceptor(
                SignedAuthInterceptor(
                    userCredentialsProvider = userCredentialsProvider,
                    timeProvider = timeProvider,
                    nonceProvider = nonceProvider,
                ),
            ).build()

    /** Builds a base client with default JSON and device headers. */
    private fun buildHeaderClient(): OkHttpClient =
        OkHttpClient
            .Builder()
            .addInterceptor(JsonHeaderInterceptor)
            .addInterceptor(
                HeadersInterceptor(
                    headers =
                        DeviceHeaderProvider(
                            PlayerSdk.playerConfig.platform,
                        ),
                ),
            ).build()

    /** Base Retrofit instance with XML & JSON support and a call adapter using [scheduler]. */
    private fun buildBaseRetrofit(): Retrofit =
        Retrofit
            .Builder()
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(scheduler))
            .addConverterFactory(XmlJsonConverterFactory())
            .baseUrl("https://www.example/")
            .build()

    /** Retrofit instance with signed Authorization support. */
    fun createSignedRetrofit(baseUrl: String): Retrofit =
        retrofit
            .newBuilder()
            .baseUrl(baseUrl)
            .client(buildAuthClient())
            .build()

    /** Retrofit instance with Bearer Authorization support. */
    fun createBearerRetrofit(baseUrl: String): Retrofit =
        retrofit
            .newBuilder()
            .baseUrl(baseUrl)
            .client(buildBearerClient())
            .build()

    /** Retrofit instance without auth, only default headers. */
    fun createDefaultRetrofit(url: String): Retrofit =
        retrofit
            .newBuilder()
            .baseUrl(url)
            .client(client)
            .build()

    /** Builds an [OkHttpClient] that adds Bearer authorization headers. */
    fun buildBearerClient(): OkHttpClient =
        client
            .newBuilder()
            .addInterceptor(
                BearerAuthInterceptor(
                    userCredentialsProvider = userCredentialsProvider,
                    profileTokenProvider = profileTokenProvider
                ),
            ).build()
}
