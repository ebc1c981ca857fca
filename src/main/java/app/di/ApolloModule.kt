/*
 * Supplies the GraphQL stack as Dagger singletons: an ApolloClient on the authenticated OkHttp
 * client, an in-memory cache, and a PlayRepository that combines client, cache, schedulers and
 * image dimensions. Dagger builds the client and cache from these providers before the repository
 * that needs them, so each app component holds exactly one of each.
 */
package app.di

import io.reactivex.rxjava3.core.Scheduler
import cache.PlayMemoryCache
import dagger.Module
import dagger.Provides
import app.epg2.DimensionProvider
import dk.tv2.android.login.Tv2Login
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import okhttp3.OkHttpClient
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import app.playapi.query.PlayRepository
import app.time.TimeProvider
import javax.inject.Named
import javax.inject.Singleton

@Module
object ApolloModule {

    @Provides
    @Singleton
    fun provideApolloClient(baseUrlProvider: BaseUrlProvider, @Named(NAMED_AUTH_CLIENT) client: OkHttpClient) : ApolloClient {
        // GraphQL client pointed at the API URL, running on the authenticated HTTP client
        return ApolloClient.Builder().serverUrl(baseUrlProvider.getApiUrl())
            .okHttpClient(client)
            .build()
    }

    /**
     * The schedulers arrive as UI then IO but are passed to PlayRepository as IO then UI, so the
     * constructor's order decides which one it uses for each job.
     */
    @Provides
    @Singleton
    fun provideApolloClientWrapper(apolloClient: ApolloClient,
                          cache: PlayMemoryCache,
                          @MainThread uiScheduler: Scheduler,
                          @IoThread ioScheduler: Scheduler,
                          imageWidthProvider: DimensionProvider) = PlayRepository(apolloClient, cache, ioScheduler, uiScheduler, imageWidthProvider)

    /**
     * TimeProvider is used directly as a value here rather than injected, while Tv2Login comes
     * from another module.
     */
    @Provides
    @Singleton
    fun provideCache(tv2Login: Tv2Login) = PlayMemoryCache(TimeProvider, tv2Login)
}
