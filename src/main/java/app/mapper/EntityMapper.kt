/*
 * Picks the concrete entity type for a fragment by checking which type-specific branch is present,
 * then hands the fragment to that type's mapper. Shallow fragments carry a Progress that reaches
 * only the movie, program and episode mappers. Related-entity lists map each shallow item with
 * Progress.EMPTY. The query entry points unwrap the entity and fall back to
 * Entity.Vod.Episode.empty when nothing matches.
 */
package app.mapper

import app.fragments.EntityReflectedFragment
import app.fragments.ShallowEntityFragment
import app.query.PlayAndroidTvRelatedQuery
import app.query.PlayEntityByGuidQuery
import app.query.PlayEntityByPathQuery
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress

/**
 * The branches are tested in order, so if more than one variant were non-null, the first one
 * listed would win; for example, movie is checked before program. The series, broadcast and event
 * mappers take no progress.
 */
internal fun ShallowEntityFragment.toEntity(progress: Progress): Entity = when {
    onMovie != null -> progressToMovie(progress = progress)
    onProgram != null -> toProgramWithProgress(progress = progress)
    onEpisode != null -> progressToEpisode(progress = progress)
    onSeries != null -> toSeriesFromTeaser()
    onBroadcast != null -> toBroadcastFromTeaser()
    onEvent != null -> toEventFromTeaser()
    else -> Entity.Vod.Episode.empty
}

/**
 * Uses the same order as the shallow version, and an unmatched fragment becomes an empty episode
 * rather than null.
 */
internal fun EntityReflectedFragment.toEntity(): Entity = when {
    onMovie != null -> contentToMovie()
    onProgram != null -> toProgram()
    onEpisode != null -> contentToEpisode()
    onSeries != null -> toSeriesFromPage()
    onBroadcast != null -> toBroadcast()
    onEvent != null -> toEvent()
    else -> Entity.Vod.Episode.empty
}

// Related entities are read from whichever entity variant the query resolved to
fun PlayAndroidTvRelatedQuery.Data.toEntities(): List<Entity> = when {
    // Related items are mapped with Progress.EMPTY. Null nodes are dropped, and a missing list
    // gives an empty result.
    entity?.onProgram != null -> entity.onProgram.relatedEntities?.nodes?.filterNotNull()?.map { it.shallowEntityFragment.toEntity(Progress.EMPTY) } ?: emptyList()
    entity?.onSeries != null -> entity.onSeries.relatedEntities?.nodes?.filterNotNull()?.map { it.shallowEntityFragment.toEntity(Progress.EMPTY) } ?: emptyList()
    entity?.onMovie != null -> entity.onMovie.relatedEntities?.nodes?.filterNotNull()?.map { it.shallowEntityFragment.toEntity(Progress.EMPTY) } ?: emptyList()
    entity?.onEpisode != null -> entity.onEpisode.relatedEntities?.nodes?.filterNotNull()?.map { it.shallowEntityFragment.toEntity(Progress.EMPTY) } ?: emptyList()
    else -> emptyList()
}

/**
 * A missing entity or reflected fragment yields Entity.Vod.Episode.empty instead of null, the same
 * fallback as an unmatched type.
 */
fun PlayEntityByPathQuery.Data.toEntity(): Entity = entity?.entityReflectedFragment?.toEntity() ?: Entity.Vod.Episode.empty

fun PlayEntityByGuidQuery.Data.toEntity(): Entity = entity?.entityReflectedFragment?.toEntity() ?: Entity.Vod.Episode.empty
