package cache

import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import dk.tv2.tv2playtv.type.SortType

/**
 * How long a query result may be served from PlayMemoryCache (cacheDuration, in milliseconds) and
 * the sort order sent with structure queries. The repositories put it into their cache keys through
 * toString().
 */
data class CachePolicyFactory(
    val cacheDuration: Long,
    val sortType: SortType = SortType.popular
) {
    companion object {
        fun create(policy: PlayCachePolicy = PlayCachePolicy.NORMAL_CACHE): CachePolicyFactory =
            CachePolicyFactory(policy.durationMS)

        fun create(cacheDuration: Long): CachePolicyFactory = CachePolicyFactory(cacheDuration)

        fun defaultPolicy(): CachePolicyFactory = create()
    }
}
