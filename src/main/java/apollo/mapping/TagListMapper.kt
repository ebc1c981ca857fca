package apollo.mapping

import app.data.adapter.MovieFragment
import app.data.adapter.ProgramFragment2
import app.data.adapter.SeriesFragment
import app.data.adapter.ShallowSeriesFragment
import app.epg.model.Tag

/**
 * A null genre becomes an empty tag, giving one tag per node. A null list gives an empty list.
 */
fun MovieFragment.Genres.mapTags(): List<Tag> =
    nodes?.map { Tag(it ?: "") } ?: emptyList()

fun ProgramFragment2.Genres.mapTagsList(): List<Tag> =
    nodes?.map { Tag(it ?: "") } ?: emptyList()

fun SeriesFragment.Genres.mapTagItems(): List<Tag> =
    nodes?.map { Tag(it ?: "") } ?: emptyList()

fun ShallowSeriesFragment.Genres.mapTagValues(): List<Tag> =
    nodes?.map { Tag(it ?: "") } ?: emptyList()
