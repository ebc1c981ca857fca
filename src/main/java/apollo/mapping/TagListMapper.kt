/*
 * Four identical conversions of genre node lists to strings, one for each fragment type. Each node
 * goes through toString, a null node becomes an empty string so the list length is kept, and a
 * null list yields an empty list.
 */
package apollo.mapping

import app.data.adapter.MovieFragment
import app.data.adapter.PlayerProgramFragment
import app.data.adapter.SeriesFragment
import app.data.adapter.ShallowSeriesFragment

fun MovieFragment.Genres.mapTags(): List<String> =
    nodes?.map { it?.toString() ?: "" } ?: emptyList()

fun PlayerProgramFragment.Genres.mapTagsList(): List<String> =
    nodes?.map { it?.toString() ?: "" } ?: emptyList()

fun SeriesFragment.Genres.mapTagItems(): List<String> =
    nodes?.map { it?.toString() ?: "" } ?: emptyList()

fun ShallowSeriesFragment.Genres.mapTagValues(): List<String> =
    nodes?.map { it?.toString() ?: "" } ?: emptyList()
