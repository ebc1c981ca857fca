/*
 * Schedules the next EPG lookup for OVP requests. It waits either the entry's own update interval
 * or the time until the active entry ends plus a margin, then asks ActiveEpgInfoUseCase for the
 * entry active at that moment. Each call covers a single refresh.
 */
package dk.tv2.player.ovp.epg

import io.reactivex.rxjava3.core.Single
import dk.tv2.player.core.Request
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.ovp.OvpRequest
import app.epg.UpdateScheduler
import app.features2.BroadcastTrackingFlag
import java.util.concurrent.TimeUnit
import app.time.TimeProvider

class OvpActiveEpgInfoProvider(private val activeEpgInfoUseCase: ActiveEpgInfoUseCase, private val timeProvider: TimeProvider, private val broadcastIntervalFeatureFlagProvider: BroadcastTrackingFlag) : UpdateScheduler {

    companion object {
        private const val EXTRA_DELAY_TIME_IN_SECONDS = 10
    }

    override fun canHandle(request: Request) = request is OvpRequest

    override fun scheduleEpgUpdate(request: Request, activeEpg: Epg?, activeBroadcastGuid: String): Single<Epg> {
        // The fixed interval applies only when there is an entry and the flag is on; otherwise the
        // delay follows the entry's end time.
        val updateNextInterval = if (activeEpg != null && broadcastIntervalFeatureFlagProvider.isBroadcastIntervalTrackingEnabled()) {
            activeEpg.epgUpdateInterval.toLong()
        } else {
            val timeLeft = (activeEpg?.stop ?: 0).minus(timeProvider.now())
            // With stop 1000 and now 940, timeLeft is 60 and the delay is 70 seconds. A past stop,
            // or a null entry with a positive now, gives 0, which means an immediate lookup.
            if (timeLeft >= 0) timeLeft.plus(EXTRA_DELAY_TIME_IN_SECONDS).toLong() else 0L
        }

        // The Single emits nothing until the timer fires.
        return Single.timer(updateNextInterval, TimeUnit.SECONDS).flatMap { activeEpgInfoUseCase.getEpgInfo(activeBroadcastGuid) }
    }
}
