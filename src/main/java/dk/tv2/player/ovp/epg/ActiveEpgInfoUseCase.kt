package dk.tv2.player.ovp.epg

import io.reactivex.rxjava3.core.Single
import apollo.playback.PlaybackRepository
import dk.tv2.player.core.apollo.data.Epg
import app.time.TimeProvider

class ActiveEpgInfoUseCase(private val apolloClient: PlaybackRepository, private val timeProvider: TimeProvider) {
    // The active EPG entry is the one that started before now and ends after now
    private fun getActiveEpg(epgs: List<Epg>): Epg {
        val now = timeProvider.now()
        // List order decides ties, and both bounds are strict, so an entry starting exactly now is
        // not yet active. With no match the result is Epg.empty, never null.
        return epgs.firstOrNull { epg ->
            epg?.start?.let { it < now } == true && epg.stop > now
        } ?: Epg.empty
    }

    fun getEpgInfo(broadcastGuid: String): Single<Epg> {
        return apolloClient.fetchChannels(broadcastGuid).map {
            getActiveEpg(it)
        }
    }
}
