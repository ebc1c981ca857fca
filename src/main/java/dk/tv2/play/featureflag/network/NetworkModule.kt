/*
 * Dagger module that wires the flag service's networking: it builds the base URL provider and both
 * interceptors from injected providers, then assembles one OkHttp client, a Moshi converter and a
 * Retrofit instance into FeatureFlagService. Only the service is scoped as a singleton; the
 * helpers are created anew whenever injected.
 */
package dk.tv2.play.featureflag.network

import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dk.tv2.play.featureflag.FeatureFlagService
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal object NetworkModule {

    @Provides
    fun provideBaseUrlProvider(environmentProvider: FeatureFlagEnvironmentProvider): BaseUrlProvider {

        return BaseUrlProvider(environmentProvider)
    }

    @Provides
    fun provideAuthorizationInterceptor(
        loginDataProvider: LoginDataProvider
    ): AuthorizationInterceptor {

        return AuthorizationInterceptor(loginDataProvider)
    }

    @Provides
    fun provideNetworkErrorInterceptor(): NetworkErrorInterceptor {

        return NetworkErrorInterceptor()
    }

    /**
     * Singleton scope means the base URL is read once, when the service is first created;
     * switching environment later does not change this instance.
     */
    @Provides
    @Singleton
    fun provideFeatureFlagService(
        authorizationInterceptor: AuthorizationInterceptor,
        networkErrorInterceptor: NetworkErrorInterceptor,
        baseUrlProvider: BaseUrlProvider
    ): FeatureFlagService {

        val log = HttpLoggingInterceptor { message: String? ->
            Log.v("HttpLogging", message!!)
        }
        log.level = HttpLoggingInterceptor.Level.BASIC
        // Application interceptors run in the order added, so logging sees the
        // NoNetworkConnectionException thrown beneath it; the auth interceptor is a network
        // interceptor, so it runs per network attempt after both, and BASIC logging does not print
        // its header.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(log)
            .addNetworkInterceptor(authorizationInterceptor)
            .addInterceptor(networkErrorInterceptor)
            .build()

        // KotlinJsonAdapterFactory lets Moshi build the data classes by reflection, honouring
        // nullability and the @Json name.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val retrofit = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(baseUrlProvider.getFeatureFlagBaseUrl())
            .client(okHttpClient)
            .build()

        return retrofit.create(FeatureFlagService::class.java)
    }
}
