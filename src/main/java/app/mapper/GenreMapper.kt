/*
 * Turns the genre nodes of seven fragment types into Genre lists. All seven functions share the
 * same body. A null node list gives an empty list. Null entries inside the list are kept as genres
 * with an empty name, so ["Drama", null] gives two Genre values, the second named "".
 */
package app.mapper

import app.fragments.EpisodeFragment
import app.fragments.MovieFragment
import app.fragments.ProgramFragment
import app.fragments.SeriesFragment
import app.fragments.ShallowMovieFragment
import app.fragments.ShallowProgramFragment
import app.fragments.ShallowSeriesFragment
import dk.tv2.tv2playtv.apollo.entity.entity.Genre

fun EpisodeFragment.Genres.toGenres() = nodes?.map { node -> Genre(name = node.orEmpty()) } ?: listOf()
fun MovieFragment.Genres.toGenres() = nodes?.map { node -> Genre(name = node.orEmpty()) } ?: listOf()
fun ProgramFragment.Genres.toGenres() = nodes?.map { node -> Genre(name = node.orEmpty()) } ?: listOf()
fun SeriesFragment.Genres.toGenres() = nodes?.map { node -> Genre(name = node.orEmpty()) } ?: listOf()
fun ShallowMovieFragment.Genres.toGenres() = nodes?.map { node -> Genre(name = node.orEmpty()) } ?: listOf()
fun ShallowProgramFragment.Genres.toGenres() = nodes?.map { node -> Genre(name = node.orEmpty()) } ?: listOf()
fun ShallowSeriesFragment.Genres.toGenres() = nodes?.map { node -> Genre(name = node.orEmpty()) } ?: listOf()
