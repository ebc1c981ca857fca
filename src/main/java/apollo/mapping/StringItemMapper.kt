package apollo.mapping

import app.data.adapter.SeriesFragment
import app.data.adapter.ShallowSeriesFragment
import app.epg.model.Category

/**
 * A null name becomes an empty category, so the output has one entry per node.
 */
fun SeriesFragment.Categories.mapStrings(): List<Category> =
    nodes?.map { Category(it ?: "") } ?: emptyList()

fun ShallowSeriesFragment.Categories.mapStringItems(): List<Category> =
    nodes?.map { Category(it ?: "") } ?: emptyList()
