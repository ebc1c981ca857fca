/*
 * Produces a Completable that finishes about one minute before a stream's stop time. Close to the
 * stop time it just waits. Otherwise it waits until a random 70 to 89 seconds before the stop,
 * re-fetches the stop time and, if the stop time was extended, starts over from waitUntilStop with
 * the new value.
 */
package player.retry

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.time.WallClock
import app.playapi.query.PlayRepository
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class StreamStopTimer(
    private val apolloClient: PlayRepository,
    private val timeProvider: WallClock,
    private val scheduler: Scheduler
) {
    fun waitUntilStop(guid: String, currentStopTime: Int): Completable {
        // Subtracts the wall clock from the stop time and truncates to Int. All three branches
        // below count this value as seconds.
        val remainingSeconds = (currentStopTime - timeProvider.getTime()).toInt()
        val closeToEnd = remainingSeconds < 60

        return when {
            closeToEnd -> {
                Completable.complete()
            }
            // For example, 75 remaining waits 15 seconds.
            remainingSeconds < 90 -> {
                // wait until 1 minute before stop
                Completable.timer(
                    remainingSeconds - 60L,
                    TimeUnit.SECONDS,
                    scheduler)
            }
            else -> {
                // Reaching here means at least 90 remain, so the first timer is at least 1 second
                // even with the largest jitter of 89.
                scheduleRetry(remainingSeconds, guid, currentStopTime)
            }
        }
    }

    // Re-fetches the stop time shortly before it is reached and keeps waiting if it was extended
    private fun scheduleRetry(remainingSeconds: Int, guid: String, currentStopTime: Int): Completable {
        // Random.nextLong excludes the upper bound, so the jitter is 70 to 89.
        val randomSeconds = randomJitter()

        return Single.timer(
            remainingSeconds - randomSeconds,
            TimeUnit.SECONDS,
            scheduler)
            .flatMapCompletable {
                fetchStopTime(guid, currentStopTime)
                    .flatMapCompletable { newStopTime ->
                        if (newStopTime > currentStopTime) {
                            waitUntilStop(guid, newStopTime)
                        }
                        else {
                            // For example, 300 remaining with a jitter of 80 waits 220 seconds,
                            // fetches, then waits 20 more, which ends 60 seconds before the stop.
                            Completable.timer(
                                randomSeconds - 60,
                                TimeUnit.SECONDS,
                                scheduler)
                        }
                    }
            }
    }

    private fun fetchStopTime(
        guid: String,
        currentStopTime: Int
    ): Single<Int> {
        return apolloClient
            .fetchDuration(guid)
            .map { duration ->
                if (duration > 0) {
                    TimeUnit.MILLISECONDS.toSeconds(duration).toInt()
                }
                else {
                    currentStopTime
                }
            }
            .onErrorResumeNext {
                Single.just(currentStopTime)
            }
    }

    private fun randomJitter(): Long {
        return Random.nextLong(70, 90)
    }

    companion object
}
