/*
 * Maps a series' season nodes to SeriesSeason entries.
 */
package apollo.mapping

import app.data.adapter.SeriesFragment
import app.epg.model.SeriesSeason

fun SeriesFragment.Seasons.toSegments(): List<SeriesSeason> {
    // No node list gives no seasons, and a null node still yields one with empty strings and
    // number 0.
    return nodes?.map {
        SeriesSeason(
            id = it?.seasonWithoutEpisodesFragment?.id.orEmpty(),
            title = it?.seasonWithoutEpisodesFragment?.title.orEmpty(),
            seasonNumber = it?.seasonWithoutEpisodesFragment?.seasonNumber ?: 0
        )
    } ?: listOf()
}
