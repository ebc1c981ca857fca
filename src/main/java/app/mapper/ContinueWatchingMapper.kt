/*
 * Flattens a recommendations query result into entities, reading only the first structure's
 * entities and dropping null nodes.
 */
package app.mapper

import app.query.RecommendationsQuery
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress

/**
 * A null anywhere along the chain, or an empty structure list, yields an empty list; later
 * structures are ignored.
 */
fun RecommendationsQuery.Data.toContinueWatching(): List<Entity> = page?.structures?.nodes?.firstOrNull()?.entities?.toProgressList()
    ?: listOf()

private fun RecommendationsQuery.Entities.toProgressList() =
    nodes?.filterNotNull()?.map {
        // Every item gets Progress.EMPTY, so no progress is read here.
        it.shallowEntityFragment.toEntity(Progress.EMPTY)
    } ?: listOf()
