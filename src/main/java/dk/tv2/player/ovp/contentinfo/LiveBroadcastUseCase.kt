/*
 * Polls a live broadcast asset and times each next fetch to the moment its programme guide
 * changes. observeBroadcast starts a fetch with no delay. Every successful fetch is emitted, and
 * its EPG list sets the wait before the next fetch, until no change lies ahead and the stream
 * completes. All pending fetches live in one CompositeDisposable.
 */
package dk.tv2.player.ovp.contentinfo

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import apollo.playback.PlaybackRepository
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.Epg
import app.rx2.subscribeSingle
import app.time.WallClock
import java.util.concurrent.TimeUnit

class LiveBroadcastUseCase(
    private val apolloClient: PlaybackRepository,
    private val timeProvider: WallClock,
    private val scheduler: Scheduler,
) {
    /**
     * Shared by every observeBroadcast call on this instance, so cancelling one stream clears the
     * pending fetches of all of them.
     */
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    companion object {
        // Signals that no further refresh is scheduled
        private const val MAX_DELAY = Int.MAX_VALUE
    }


    /**
     * Start is inclusive and stop exclusive, in seconds; with overlapping entries, the first in
     * list order wins.
     */
    private fun getCurrentEpg(epgs: List<Epg>, currentTime: Int): Epg? {
        return epgs.firstOrNull { epg ->
            currentTime in epg.start until epg.stop
        }
    }


    private fun getNextEpg(epgs: List<Epg>, currentTime: Int): Epg? {
        // Picks the earliest future start; among equal starts, minByOrNull keeps the first in list
        // order.
        return epgs
            .filter { it.start > currentTime }
            .minByOrNull { it.start - currentTime }
    }

    // Seconds until the current programme ends or the next one starts
    private fun getDelay(broadcast: Asset.Broadcast): Int {
        val currentTime = timeProvider.currentTimeMillis().let(TimeUnit.MILLISECONDS::toSeconds).toInt()

        if (broadcast.epgList.isEmpty()) {
            return MAX_DELAY
        }

        // Example: at 1000 s, a programme running from 900 to 1200 gives 200. With none running
        // and the next starting at 1500, the result is 500. No current or later entry gives
        // MAX_DELAY.
        val changeTime = getCurrentEpg(broadcast.epgList, currentTime)?.stop
            ?: getNextEpg(broadcast.epgList, currentTime)?.start
            ?: return MAX_DELAY
        return changeTime - currentTime
    }

    private fun refreshBroadcast(
        guid: String,
        success: (Asset.Broadcast) -> Unit,
        error: (Throwable) -> Unit,
        complete: () -> Unit,
        delay: Int = 0,
    ) {
        // Compared by value, so the chain ends only when getDelay returns the sentinel; any other
        // delay, zero included, schedules another fetch.
        if (delay == MAX_DELAY) {
            complete()
        } else {
            disposables.add(
                subscribeSingle(
                    io.reactivex.rxjava3.core.Completable.timer(delay.toLong(), TimeUnit.SECONDS, scheduler)
                        .andThen(apolloClient.fetchAsset(guid))
                        .doOnSuccess(success),
                    onSuccess = { 
                        refreshBroadcast(guid, success, error, complete, getDelay(it)) 
                    },
                    onError = error
                )
            )
        }
    }

    fun observeBroadcast(guid: String): Observable<Asset.Broadcast> {
        return Observable.create { emitter ->
            emitter.setCancellable { disposables.clear() }

            refreshBroadcast(
                guid,
                { 
                    emitter.onNext(it) 
                },
                { 
                    emitter.onError(it) 
                },
                { 
                    emitter.onComplete() 
                }
            )

        }
    }
}
