/*
 * Fetches a channel's tracking slots from the playback repository and lengthens preroll ad slots.
 * adjustPrerollDurations returns a list of the same size and order in which only preroll slots
 * change.
 */
package app.tracking

import io.reactivex.rxjava3.core.Single
import app.epg.model.TrackingInfo
import apollo.playback.PlaybackRepository
import com.google.gson.JsonParser

class EpgRepository(private val apolloClient: PlaybackRepository) {

    fun fetchEpg(channelGuid: String): Single<List<TrackingInfo>> =
        apolloClient.fetchEpisodes(channelGuid)

    fun adjustPrerollDurations(epgSlots: List<TrackingInfo>): List<TrackingInfo> {
        return epgSlots.mapIndexed { index, slot ->
            val nextIndex = index + 1
            if (slot.isAd && nextIndex < epgSlots.size) {
                try {
                    val json = JsonParser().parse(slot.trackingObject)
                    val obj = json.asJsonObject
                    val type = obj.get("type").asString
                    if (type == "preroll") {
                        val nextSlot = epgSlots[nextIndex]
                        // Example: a preroll slot stopping at 1500 followed by a slot starting at
                        // 1800 gets stop 1800; the last slot has no successor and is never
                        // changed.
                        return@mapIndexed slot.copy(stop = nextSlot.start)
                    }
                } catch (e: Exception) {
                    // unparsable tracking object: the slot is kept as it is
                }
            }
            slot
        }
    }
}
