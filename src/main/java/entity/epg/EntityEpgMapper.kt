/*
 * Rewrites long-running event entities to match the programme airing now. mapEntity passes through
 * non-event entities, and events of 22 hours or less, unchanged. For a longer event, the
 * broadcast's EPG list is searched for an entry covering the current time. On a match, the title,
 * every art URL and the referred start and stop are replaced from that entry.
 */
package entity.epg

import app.epg2.EpgImageResolver
import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class EntityEpgMapper @Inject constructor(private val timeProvider: TimeProvider) {
    private fun findCurrentEpg(event: Entity.Event): Epg {
        // Takes the first entry whose inclusive start..stop range contains now, so when entries
        // overlap, the one earlier in the list wins.
        val transmission = event.broadcast.epgs.firstOrNull {
            timeProvider.now() in it.start..it.stop
        }
        // Epg.EMPTY when nothing is airing now.
        return transmission ?: Epg.EMPTY
    }

    private fun resolveChannelTitle(event: Entity.Event): String {
        val epg = findCurrentEpg(event)
        return when {
            // Picks the image URL by first match: for one specific broadcast title, the event's
            // presentation art if it has one; then the EPG image; then EpgImageResolver's image
            // for the EPG title; and finally the presentation art.
            event.broadcast.common.title == "TV 2 NEWS" && event.common.presentationArt.url.isNotEmpty() -> event.common.presentationArt.url
            epg.imageUrl.isNotEmpty() -> epg.imageUrl
            EpgImageResolver.getImageUrl(epg.title).isNotEmpty() -> EpgImageResolver.getImageUrl(
                epg.title
            )
            else -> event.common.presentationArt.url
        }
    }

    private fun rewriteEventTitles(event: Entity.Event): Entity.Event {
        val epg = findCurrentEpg(event)
        return if (epg == Epg.EMPTY) {
            event
        } else {
            // Every art gets the same URL, so all of an event's arts end up pointing at one image.
            event.copy(
                common = event.common.copy(
                    presentationTitle = epg.title,
                    arts = event.common.arts.map {
                        it.copy(
                            url = resolveChannelTitle(event)
                        )
                    },
                    referred = event.common.referred?.copy(
                        start = TimeUnit.SECONDS.toMillis((epg.start).toLong()),
                        stop = TimeUnit.SECONDS.toMillis((epg.stop).toLong())
                    )
                )
            )
        }
    }

    fun mapEntity(entity: Entity): Entity = when (entity) {
        is Entity.Event -> {
            // Missing referred times count as 0, so an event without them has duration 0 and
            // passes through. toHours truncates: 22 h 59 min gives 22 and is left alone, while 23
            // h gives 23 and is rewritten.
            val rawDurationHours = TimeUnit.MILLISECONDS.toHours(
                (entity.common.referred?.stop ?: 0L) - (entity.common.referred?.start ?: 0L)
            )
            // Events spanning more than 22 hours take the currently airing EPG entry
            if (rawDurationHours > 22) rewriteEventTitles(entity) else entity
        }
        else -> entity
    }
}
