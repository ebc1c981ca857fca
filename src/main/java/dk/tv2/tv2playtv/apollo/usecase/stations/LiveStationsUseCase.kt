/*
 * Streams the station list and refreshes it when the next program change is due. Each subscription
 * to stations() starts a zero-delay timer on the injected scheduler, followed by
 * apolloClient.getStations(). A successful result is emitted, and the resolver then gives the
 * milliseconds until the next change. Another timer and fetch is chained with that delay, or the
 * stream completes when the resolver returns -1. A fetch error ends the stream unless the
 * subscriber has already disposed.
 */
package dk.tv2.tv2playtv.apollo.usecase.stations

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.common.time.NextProgramTimeResolver
import dk.tv2.tv2playtv.network.apollo.ApolloClient
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class LiveStationsUseCase(
        private val apolloClient: ApolloClient,
        private val scheduler: Scheduler,
        private val nextProgramTimeResolver: NextProgramTimeResolver = NextProgramTimeResolver()) {

    /**
     * Collects every timer-and-fetch subscription made for all emitters.
     */
    private val disposables = CompositeDisposable()

    /**
     * Cancelling disposes only the pending fetch of that subscription, so this instance can be
     * subscribed again or by several subscribers.
     */
    fun stations(): Observable<List<Entity.Station>> = Observable.create { emitter ->
        scheduleUpdate(emitter)
    }

    private fun emitStations(emitter: ObservableEmitter<List<Entity.Station>>, stations: List<Entity.Station>) {
        emitter.onNext(stations)
        // -1 means there is no upcoming program change, so the stream ends
        val timeMillis = nextProgramTimeResolver.resolve(stations, TimeUnit.MILLISECONDS)
        if (timeMillis == -1L) {
            emitter.onComplete()
        } else {
            scheduleUpdate(emitter, timeMillis)
        }
    }

    private fun emitError(throwable: Throwable, emitter: ObservableEmitter<List<Entity.Station>>) {
        if (!emitter.isDisposed) {
            emitter.onError(throwable)
        }
    }

    private fun <T> subscribeTo(
            single: Single<T>,
            onNextHandler: ((T) -> Unit)? = null,
            onErrorHandler: ((Throwable) -> Unit)? = null) {

        val disposable = single.subscribe(onNextHandler, onErrorHandler)
        disposables.add(disposable)
    }

    private fun scheduleUpdate(emitter: ObservableEmitter<List<Entity.Station>>, delayMillis: Long = 0L) {
        // doOnSubscribe hands the current chain to the emitter and replaces the previous one, so
        // disposing the subscriber cancels whichever wait or fetch is pending. Example: a resolved
        // 90000 ms schedules the next fetch 90 s later on the scheduler.
        val single = Completable.timer(delayMillis, TimeUnit.MILLISECONDS, scheduler).andThen(apolloClient.getStations())
                .doOnSubscribe { emitter.setDisposable(it) }
        subscribeTo(single,
                onNextHandler = { stations -> emitStations(emitter, stations) },
                onErrorHandler = { cause -> emitError(cause, emitter) })
    }
}
