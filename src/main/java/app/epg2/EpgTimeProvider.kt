package app.epg2

import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Epg

/**
 * Tells where an EPG entry stands against the current time. Start and stop are epoch seconds;
 * stop is exclusive.
 */
class EpgTimeProvider(private val timeProvider: TimeProvider = TimeProvider) {

    fun isEnded(epg: Epg): Boolean = epg.stop <= timeProvider.nowSeconds()

    fun isOngoing(epg: Epg): Boolean {
        val now = timeProvider.nowSeconds()
        return epg.start <= now && now < epg.stop
    }

    fun isLiveNow(epg: Epg): Boolean = epg.live && isOngoing(epg)
}
