package app.region

import G9.n_2
import G9.r_2
import J9.e_2
import J9.g_2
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
     * Keyed by access token, so a new token forces a fresh fetch. Entries are never removed.
     */
    private val cache = LinkedHashMap<String, String>()

    fun loadRegion(): n_2<String> = userCredentialsProvider.getUserCredentials().s(object : g_2<UserCredentials, r_2<String>> {
        override fun apply(creds: UserCredentials): r_2<String> = creds.accessToken.let {
            // An empty cached string is non-null and counts as a hit, so it is returned without
            // refetching.
            val cachedRegion = cache[it]
            if (cachedRegion == null) {
                // The cache is written only through CacheWriter when the fetch emits a region.
                regionService.fetchRegion().p(CacheWriter(this@RegionCache, it)).C(VALUE_DEFAULT)
            } else {
                n_2.w(cachedRegion)
            }
        }
    })

    private class CacheWriter(
        private val regionCache: RegionCache,
        private val key: String,
    ) : e_2<String> {
        override fun accept(region: String) {
            regionCache.cache[key] = region
        }
    }

    private companion object {
        private const val VALUE_DEFAULT = ""
    }
}
