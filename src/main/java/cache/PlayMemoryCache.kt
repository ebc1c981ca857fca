/*
 * Keeps query results in memory by key, so calls within a maximum age share one replayed Single
 * instead of querying again. getOrFetch either returns a fresh entry or builds a fetch through
 * fetchAndCache, whose ResponseMapper drops the key when the mapped result is an empty list.
 * Entries are written only after a successful fetch, and clear, run on every login and logout,
 * bumps generation so fetches begun earlier never write back.
 */
package cache

import com.apollographql.apollo3.api.ApolloResponse
import dk.tv2.android.login.LoginListener
import dk.tv2.android.login.Tv2Login
import dk.tv2.android.login.credentials.LoginCredentials
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import app.time.TimeProvider

class PlayMemoryCache(
    private val timeProvider: TimeProvider,
    tv2Login: Tv2Login
) : LoginListener {

    private val cache = mutableMapOf<String, QueryCacheEntry>()
    private var generation = 0

    init {
        tv2Login.setLoginListener(this)
    }

    /**
     * Example: stored at 1000, now 1500 and maxAge 600 give an age of 500, so the entry is fresh;
     * a maxAge of 0 or less never is.
     */
    private fun isFresh(maxAge: Long, entry: QueryCacheEntry): Boolean = timeProvider.currentTimeMillis() - entry.timeStamp < maxAge

    fun <T : Any> getOrFetch(
        cacheKey: String,
        maxAge: Long,
        query: () -> Single<out ApolloResponse<*>>,
        successMapper: (ApolloResponse<*>) -> T
    ): Single<T> {
        val entry = cache[cacheKey]
        if (entry != null && isFresh(maxAge, entry)) {
            return entry.query as Single<T>
        }

        val startGeneration = generation
        // cache() lets the stored Single replay its one result to later subscribers rather than
        // running the query again.
        val cached = fetchAndCache(cacheKey, query, successMapper).cache()
        return cached
            .doOnSuccess {
                // The write is skipped if clear ran after this fetch began, and empty lists are
                // never stored.
                if (generation == startGeneration && !(it is List<*> && it.isEmpty())) {
                    val newEntry = QueryCacheEntry(cached, timeProvider.currentTimeMillis())
                    cache[cacheKey] = newEntry
                }
            }.onErrorResumeNext {
                // On failure one more query is made; its result reaches the caller but is not
                // stored.
                fetchAndCache(cacheKey, query, successMapper)
            } as Single<T>
    }

    private fun fetchAndCache(
        cacheKey: String,
        query: () -> Single<out ApolloResponse<*>>,
        successMapper: (ApolloResponse<*>) -> Any
    ): Single<Any> {
        return query.invoke()
            .doOnError { cache.remove(cacheKey) }
            .map(ResponseMapper(successMapper, cacheKey))
    }

    fun clear() {
        generation++
        cache.clear()
    }

    override fun onLogin(loginCredentials: LoginCredentials) {
        clear()
    }

    override fun onLogout() {
        clear()
    }

    private inner class ResponseMapper(
        private val successMapper: (ApolloResponse<*>) -> Any,
        private val cacheKey: String
    ) : Function<ApolloResponse<*>, Any> {
        override fun apply(response: ApolloResponse<*>): Any = mapResponse(response)

        // An empty list result is not kept in the cache
        private fun mapResponse(response: ApolloResponse<*>): Any {
            val mappedResponse = successMapper(response)
            if (mappedResponse is List<*> && mappedResponse.isEmpty()) {
                cache.remove(cacheKey)
            }
            return mappedResponse
        }
    }
}
