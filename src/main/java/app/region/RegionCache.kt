/*
 * Returns the region for the current user's access token. It first gets credentials from
 * UserCredentialsProvider, then answers from an in-memory map keyed by token. Only a token with no
 * entry calls RegionService, and a successful result is stored for that token.
 */
package app.region

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import auth2.UserCredentials
import auth2.UserCredentialsProvider

/**
 * Remote region value cache client
 */
class RegionCache(
    private val userCredentialsProvider: UserCredentialsProvider,
    private val regionService: RegionService = RegionService(),
) {

    /**
     * Entries are only added, through CacheWriter, and nothing here removes them.
     */
    private val cache = LinkedHashMap<String, String>()

    fun loadRegion(): Single<String> = userCredentialsProvider.getCredentials().flatMap(object : Function<UserCredentials, SingleSource<String>> {
        override fun apply(creds: UserCredentials): SingleSource<String> = creds.accessToken.let {
            val cachedRegion = cache[it]
            if (cachedRegion == null) {
                // doOnSuccess comes before onErrorReturnItem, so a failed fetch returns the empty
                // default without caching it, and the next call fetches again. An empty value that
                // the service returns successfully is cached.
                regionService.fetchRegion().doOnSuccess(CacheWriter(this@RegionCache, it)).onErrorReturnItem(VALUE_DEFAULT)
            } else {
                Single.just(cachedRegion)
            }
        }
    })

    /**
     * Holds the token that was current when the fetch started, so the result is stored under that
     * token.
     */
    private class CacheWriter(
        private val regionCache: RegionCache,
        private val key: String,
    ) : Consumer<String> {
        override fun accept(region: String) {
            regionCache.cache[key] = region
        }
    }

    private companion object {
        private const val VALUE_DEFAULT = ""
    }
}
