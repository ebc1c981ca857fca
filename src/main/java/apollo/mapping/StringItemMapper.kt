/*
 * Converts category nodes to strings with toString, turning null nodes into empty strings and a
 * null list into an empty list.
 */
package apollo.mapping

import app.data.adapter.SeriesFragment
import app.data.adapter.ShallowSeriesFragment

fun SeriesFragment.Categories.mapStrings(): List<String> =
    nodes?.map { it?.toString() ?: "" } ?: emptyList()

fun ShallowSeriesFragment.Categories.mapStringItems(): List<String> =
    nodes?.map { it?.toString() ?: "" } ?: emptyList()
