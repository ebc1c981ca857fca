/*
 * Lets subscribers share one cached result from a source until an expiry timer or invalidate marks
 * it stale. cachedObservable is built once, and each subscription passes through defer. It
 * rebuilds and caches the source only when fresh is set or nothing is cached, and each rebuild
 * starts a new expiry timer.
 */
package dk.tv2.tv2playtv.utils.cache

import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class CachedRequest<T>(
    private val source: () -> Observable<T>,
    private val cacheExpiration: Long,
    private val cacheExpirationUnit: TimeUnit,
    private val scheduler: Scheduler,
) {
    /**
     * Starts true, so the first subscription builds the source.
     */
    private val fresh = AtomicBoolean(true)
    private var current: Observable<T>? = null

    val cachedObservable: Observable<T> by lazy {
        createObservable()
    }

    private fun createObservable(): Observable<T> {
        val observable = Observable.defer(Callable {
            // re-create the source once the cache has expired or was invalidated
            if (fresh.compareAndSet(true, false) || current == null) {
                current = source().cache()

                Observable.timer(cacheExpiration, cacheExpirationUnit, scheduler)
                    .subscribe {
                        fresh.set(true)
                    }
            }

            current
        })
        return observable
    }

    /**
     * This only sets the flag, so subscribers keep getting the old cached result until the next
     * subscription rebuilds it.
     */
    fun invalidate() {
        fresh.set(true)
    }
}
