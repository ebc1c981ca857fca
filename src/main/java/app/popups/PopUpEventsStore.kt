/*
 * Builds a shared stream of broadcasts for pop-ups by zipping the current date's broadcasts with
 * pop-up channels, trimming ended EPG entries, and emitting the broadcasts one by one. Next to
 * those emissions, a timer runs until the next program and then signals a processor. A failed
 * fetch is resubscribed only when that processor emits, which ties retries to program changes.
 */
package app.popups

import app.playapi.query.PlayRepository
import app.time.TimeProvider
import app.tracking.NextProgramTimeResolver
import app.tracking.TrackingPresenter
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.processors.PublishProcessor
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class PopUpEventsStore(
    private val apolloClient: PlayRepository,
    private val popUpEventsUseCase: PopUpEventsUseCase,
    private val scheduler: Scheduler,
    private val broadcastsWithActiveEpgUseCase: BroadcastEpgFilter = BroadcastEpgFilter(),
    private val timerProvider: TimeProvider = TimeProvider,
    private val nextProgramTimeResolver: NextProgramTimeResolver = NextProgramTimeResolver(timerProvider),
    private val broadcastsTimeResolver: TrackingPresenter = TrackingPresenter(timerProvider)
) {

    /**
     * Holds the retry signal: ResetOnTimeout emits on it and PopUpStreamMapper waits on it.
     */
    private val processor = PublishProcessor.create<Unit>()

    /**
     * defer builds a new fetch chain for each connection. replay(1).refCount(1) shares one
     * upstream among subscribers, gives late subscribers the latest broadcast, and disposes the
     * upstream when the last subscriber leaves.
     */
    private val popUpEvents: Observable<Entity.Broadcast> = Observable.defer {
        createPopUpStream()
    }.replay(1).refCount(1)

    private fun createPopUpStream(): Observable<Entity.Broadcast> {
        return fetchBroadcasts()
            .retryWhen(PopUpStreamMapper(processor))
            .toObservable()
            .flatMap(ResetOnTimeout())
    }

    /**
     * Each subscription runs a fresh, unshared fetch without the retry or timer used by
     * getPopUpEvents.
     */
    fun getBroadcasts(): Single<List<Entity.Broadcast>> {
        return fetchBroadcasts()
    }

    fun getPopUpEvents(): Observable<Entity.Broadcast> {
        return popUpEvents
    }

    private fun fetchBroadcasts(): Single<List<Entity.Broadcast>> = Single.defer { fetchBroadcastsAndPopUps() }
        .map { broadcastsWithActiveEpgUseCase.attachActiveEpg(it) }

    private fun fetchBroadcastsAndPopUps(): Single<List<Entity.Broadcast>> {
        // A failed broadcast load becomes an empty list, so pop-up channels still come through;
        // the result lists the broadcasts first and the pop-up channels after them.
        return Single.zip(
            apolloClient.observeBroadcastsByDate(broadcastsTimeResolver.currentDate())
                .onErrorReturn(::emptyListOnError),
            popUpEventsUseCase.fetchPopUpEvents(),
            ZipBroadcastsWithPopUps
        )
    }

    private fun emptyListOnError(it: Throwable) = listOf<Entity.Broadcast>()

    private class PopUpStreamMapper(
        private val processor: PublishProcessor<Unit>
    ) : Function<Flowable<Throwable>, Publisher<Unit>> {
        override fun apply(handler: Flowable<Throwable>): Publisher<Unit> {
            // Each error is paired with the next processor signal, so a resubscription waits until
            // a timer fires.
            return handler.zipWith(processor, NoOpConsumer)
        }

        private object NoOpConsumer : BiFunction<Throwable, Unit, Unit> {
            override fun apply(t: Throwable, u: Unit) {
            }
        }
    }

    private object ZipBroadcastsWithPopUps :
        BiFunction<List<Entity.Broadcast>, List<Entity.Broadcast>, List<Entity.Broadcast>> {
        override fun apply(
            broadcasts: List<Entity.Broadcast>,
            popUpChannels: List<Entity.Broadcast>
        ): List<Entity.Broadcast> =
            broadcasts + popUpChannels
    }

    private inner class ResetOnTimeout :
        Function<List<Entity.Broadcast>, ObservableSource<Entity.Broadcast>> {
        override fun apply(broadcasts: List<Entity.Broadcast>): ObservableSource<Entity.Broadcast> {
            // Emits each broadcast at once and, after secondsUntilNextProgram seconds on the
            // injected scheduler, signals the processor; the merged source completes only once the
            // timer does.
            return Observable.fromIterable(broadcasts)
                .mergeWith(
                    Completable.timer(
                        nextProgramTimeResolver.secondsUntilNextProgram(broadcasts),
                        TimeUnit.SECONDS,
                        scheduler
                    ).doOnComplete(::resetProcessor)
                )
        }

        private fun resetProcessor() {
            processor.onNext(Unit)
        }
    }

    /**
     * Moves TV2SPORT and TV2SPORTX right after TV2FRI: [A, TV2SPORT, TV2FRI, B] becomes [A,
     * TV2FRI, TV2SPORT, B]. A sport channel that has no later TV2FRI is left out, so [TV2FRI,
     * TV2SPORT] gives [TV2FRI].
     */
    fun prioritizeChannels(broadcastList: List<Entity.Broadcast>): List<Entity.Broadcast> {
        val result = mutableListOf<Entity.Broadcast>()
        val temp = mutableListOf<Entity.Broadcast>()

        broadcastList.forEach { broadcast ->
            when (broadcast.common.guid) {
                "TV2SPORT", "TV2SPORTX" -> temp.add(broadcast)
                "TV2FRI" -> {
                    result.add(broadcast)
                    result.addAll(temp)
                }
                else -> result.add(broadcast)
            }
        }
        return result.toList()
    }
}
