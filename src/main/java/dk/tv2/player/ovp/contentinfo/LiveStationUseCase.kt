/*
 * Emits a live station and re-fetches it whenever its current guide entry ends or the next one
 * starts. observeStation starts a recursive chain in refreshStation: wait, fetch, emit, let
 * getDelay pick the next wait, repeat. If getDelay finds no entry to wait for, the chain completes
 * the stream instead. Every subscription goes into one shared disposable container that
 * cancellation clears.
 */
package dk.tv2.player.ovp.contentinfo

import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.apollo.data.ApolloEntity.ApolloVideoVariant
import dk.tv2.player.core.client.ApolloClient
import dk.tv2.player.core.util.time.PlayerTimeProvider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

internal class LiveStationUseCase(
    private val apolloClient: ApolloClient,
    private val timeProvider: PlayerTimeProvider,
    private val scheduler: Scheduler
) {
    private val disposables = CompositeDisposable()

    /**
     * Times are in seconds; the start is inclusive and the end exclusive. If entries overlap, the
     * first in list order wins.
     */
    private fun getCurrentEpg(epgs: List<Epg>, currentTime: Int) =
        epgs.find { currentTime >= it.startTime && currentTime < it.endTime }

    /**
     * Earliest entry starting strictly after now; null if none.
     */
    private fun getNextEpg(epgs: List<Epg>, currentTime: Int) =
        epgs.filter { it.startTime > currentTime }.minByOrNull { it.startTime - currentTime }

    /**
     * Seconds until the current entry ends, else until the next one starts: at now=1000 with an
     * entry 900–1300 it returns 300; with only an entry starting at 1100 it returns 100. No match
     * gives MAX_DELAY.
     */
    private fun getDelay(station: ApolloVideoVariant): Int {
        val currentTime = TimeUnit.MILLISECONDS.toSeconds(timeProvider.currentTime()).toInt()
        val epgs = station.epgs
        if (epgs.isNotEmpty()) {
            val delay = getCurrentEpg(epgs, currentTime)?.endTime
                ?: getNextEpg(epgs, currentTime)?.startTime
            if (delay != null)
                return delay - currentTime // todo: skal den have en delay, afhængigt af om det er endTime/startTime?
        }
        return MAX_DELAY
    }

    private fun getStation(stationGuid: String) = apolloClient.fetchStation(stationGuid)

    private fun <T> onResult(
        observable: Observable<T>,
        onSuccess: ((T) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        disposables.add(observable.subscribe(onSuccess?.let { Consumer<T> { onSuccess(it) } }, onError?.let { Consumer<Throwable> { onError(it) } }))
    }

    /**
     * The default delay of 0 makes the first fetch immediate; MAX_DELAY stops the chain and
     * completes.
     */
    private fun refreshStation(stationGuid: String, onSuccess: ((ApolloVideoVariant) -> Unit)?, onError: ((Throwable) -> Unit)?, onComplete: () -> Unit, delay: Int = 0) {
        if (delay == MAX_DELAY)
            onComplete()
        else {
            val observable = Completable.timer(
                delay.toLong(),
                TimeUnit.SECONDS,
                scheduler
            ) // Wait the given delay in seconds before fetching the station again.
                .andThen(getStation(stationGuid))
                .doOnNext(onSuccess?.let { Consumer<ApolloVideoVariant> { onSuccess(it) } })
            // Each emitted station schedules the next round with a delay computed from its guide
            // entries.
            onResult(observable, { station ->
                refreshStation(
                    stationGuid,
                    onSuccess,
                    onError,
                    onComplete,
                    getDelay(station)
                )
            }, onError)
        }
    }

    // Fetches the station and keeps refetching it when the current epg ends or the next epg starts.
    fun observeStation(guid: String) =
        Observable.create<ApolloVideoVariant> { emitter ->
            emitter.setCancellable { disposables.clear() }
            // Disposing the subscriber clears all disposables of this instance, including chains
            // from other observeStation calls.
            refreshStation(guid, { emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })
        }

    companion object {
        /**
         * Sentinel meaning no further refresh; refreshStation compares against it exactly.
         */
        private const val MAX_DELAY = Int.MAX_VALUE
    }
}
