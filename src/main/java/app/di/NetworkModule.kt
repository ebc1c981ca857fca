/*
 * Builds the HTTP layer. A base client adds an accept-JSON network interceptor and basic Timber
 * logging, and an authenticated client is derived from it. Two Retrofit instances are built: the
 * @ApiV1 one targets the ad URL over its own bare client, and the unqualified one targets the API
 * HTTP URL over the logging client. Error messaging and error resolving are singletons, and the
 * resolver depends on the messenger.
 */
package app.di

import dagger.hilt.android.qualifiers.ApplicationContext
import app.ads.PlainTextConverterFactory
import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dk.tv2.tv2playtv.data.error.DefaultErrorMessenger
import dk.tv2.tv2playtv.data.error.DefaultErrorResolver
import dk.tv2.tv2playtv.data.error.ErrorMessenger
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import app.network2.AcceptJsonInterceptor
import app.network2.AuthInterceptor
import app.network2.PlatformHeadersInterceptor
import login.LoginFacade
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Named
import timber.log.Timber
import javax.inject.Singleton

@Module
object NetworkModule {

    @Provides
    @Singleton
    @ApiV1
    fun provideRetrofit(baseUrlProvider: BaseUrlProvider): Retrofit {
        // Retrofit consults converter factories in the order they are added, so
        // PlainTextConverterFactory gets the first chance at each type and Gson takes the rest;
        // the fresh client carries none of the logging or auth interceptors.
        return Retrofit.Builder()
            .baseUrl(baseUrlProvider.getAdUrl())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(PlainTextConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    @Named(NAMED_AUTH_CLIENT)
    fun provideAuthenticatedClient(
        authInterceptor: AuthInterceptor,
        typeHeaderInterceptor: PlatformHeadersInterceptor,
        @Named(NAMED_NO_AUTH_CLIENT) okHttpClient: OkHttpClient
    ): OkHttpClient {
        // newBuilder keeps the logging client's interceptors and shares its connection pool, so
        // authenticated calls are also logged. The auth interceptor is a network interceptor and
        // runs per network request, including redirects, while the platform headers run once per
        // call.
        return okHttpClient.newBuilder()
            .addNetworkInterceptor(authInterceptor)
            .addInterceptor(typeHeaderInterceptor)
            .build()
    }

    @Provides
    fun provideGson(): Gson {
        return GsonBuilder().create()
    }

    @Provides
    @Singleton
    fun provideErrorMessenger(@ApplicationContext context: Context): ErrorMessenger = DefaultErrorMessenger(context)

    @Provides
    @Singleton
    fun provideErrorResolver(
        messenger: ErrorMessenger,
        loginProvider: LoginFacade
    ): ErrorResolver {
        return DefaultErrorResolver(messenger, loginProvider)
    }

    @Provides
    @Singleton
    @Named(NAMED_NO_AUTH_CLIENT)
    fun provideLoggingClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor { message -> Timber.d(message) }
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        return OkHttpClient.Builder()
            .addNetworkInterceptor(AcceptJsonInterceptor())
            .addInterceptor(loggingInterceptor)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofitWithClient(
        @Named(NAMED_NO_AUTH_CLIENT) okHttpClient: OkHttpClient,
        baseUrlProvider: BaseUrlProvider
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrlProvider.getApiHttpUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }
}
