/*
 * Caches page-structure loads per path for five minutes on top of one shared
 * PageStructureProvider. getStructure creates one CachedRequest per path on first use, and its
 * source sets the path and options on the shared provider before loading. An error, or an emitted
 * value whose c() returns false, goes through clearCacheFor. That call marks the old request stale
 * and drops the path's entry, so the next getStructure builds a new request.
 */
package dk.tv2.tv2playtv.utils.cache

import dk.tv2.ovp.core.model.graphql.arguments.EntitiesQueryOptions
import dk.tv2.ovp.core.model.graphql.entity.StructureExtended
import dk.tv2.tv2playtv.data.page.PageStructureProvider
import f.b.a.c_2
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CachedPageStructureProvider(
    private val pageStructureProvider: PageStructureProvider,
    private val structure: MutableMap<String, CachedRequest<c_2<StructureExtended, Throwable>>> = mutableMapOf(),
    private val scheduler: Scheduler = Schedulers.computation()
) {
    private fun createCachedRequest(path: String, options: EntitiesQueryOptions) =
        CachedRequest({ requestStructure(path, options) }, 5, TimeUnit.MINUTES, scheduler)

    // failed results are not kept in the cache
    private fun requestStructure(path: String, options: EntitiesQueryOptions) = pageStructureProvider.apply {
        setPath(path)
        setOptions(options)
    }.loadStructure()
        .doOnError {
            clearCacheFor(path)
        }
        .b {
            if (!it.c()) {
                clearCacheFor(path)
            }
        }

    /**
     * The options only count when the path has no entry yet, so later calls with other options
     * reuse the request built for the first call.
     */
    fun getStructure(path: String, options: EntitiesQueryOptions) = structure.getOrPut(path) {
        createCachedRequest(path, options)
    }.cachedObservable

    fun clearCacheFor(path: String) {
        structure[path]?.invalidate()
        structure.remove(path)
    }
}
