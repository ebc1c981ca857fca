package apollo.mapping

import app.data.adapter.SeriesFragment
import app.epg.model.Season2

/**
 * Null nodes give an empty list. A null node entry still gives a season with empty id and title
 * and number 0.
 */
fun SeriesFragment.Seasons.toSegments(): List<Season2> {
    return nodes?.map {
        Season2(
            id = it?.seasonWithoutEpisodesFragment?.id.orEmpty(),
            title = it?.seasonWithoutEpisodesFragment?.title.orEmpty(),
            seasonNumber = it?.seasonWithoutEpisodesFragment?.seasonNumber ?: 0
        )
    } ?: listOf()
}
