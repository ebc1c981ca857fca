/*
 * Turns the category name list of each generated fragment into Category values, and the five
 * functions are identical apart from the receiver type. A null list gives an empty result, and a
 * null name becomes a Category with an empty string, so entries keep their positions rather than
 * being dropped.
 */
package app.mapper

import app.fragments.EpisodeFragment
import app.fragments.MovieFragment
import app.fragments.ProgramFragment
import app.fragments.SeriesFragment
import app.fragments.ShallowSeriesFragment
import dk.tv2.tv2playtv.apollo.entity.entity.Category

fun EpisodeFragment.Categories.toCategories() = nodes?.map { Category(name = it ?: "") } ?: emptyList()
fun MovieFragment.Categories.toCategories() = nodes?.map { Category(name = it ?: "") } ?: emptyList()
fun ProgramFragment.Categories.toCategories() = nodes?.map { Category(name = it ?: "") } ?: emptyList()
fun SeriesFragment.Categories.toCategories() = nodes?.map { Category(name = it ?: "") } ?: emptyList()
fun ShallowSeriesFragment.Categories.toCategories() = nodes?.map { Category(name = it ?: "") } ?: emptyList()
