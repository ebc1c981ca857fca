package app.mapper

import app.fragments.EntityFragment
import dk.tv2.tv2playtv.apollo.entity.entity.Art
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType

object EntityCommonMapper {

    // Art nodes are taken from the first entity variant that carries them.
    fun toArtList(entity: EntityFragment): List<Art> {
        // Variants are checked in a fixed order (broadcast, episode, event, movie, program,
        // series). The first variant whose art nodes are non-null wins, even if that list is
        // empty, so later variants are not consulted. Null nodes are dropped.
        entity.onBroadcast?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { ArtMapper.toArt(it.artFragment) }
        }
        entity.onEpisode?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { ArtMapper.toArt(it.artFragment) }
        }
        entity.onEvent?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { ArtMapper.toArt(it.artFragment) }
        }
        entity.onMovie?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { ArtMapper.toArt(it.artFragment) }
        }
        entity.onProgram?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { ArtMapper.toArt(it.artFragment) }
        }
        entity.onSeries?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { ArtMapper.toArt(it.artFragment) }
        }
        // No variant carries art nodes.
        return emptyList()
    }

    /**
     * Uses the same variant order as toArtList. Returns Art.empty when no variant has presentation
     * art.
     */
    private fun toPrimaryArt(entity: EntityFragment): Art {
        entity.onBroadcast?.presentationArt?.artFragment?.let { return ArtMapper.toArt(it) }
        entity.onEpisode?.presentationArt?.artFragment?.let { return ArtMapper.toArt(it) }
        entity.onEvent?.presentationArt?.artFragment?.let { return ArtMapper.toArt(it) }
        entity.onMovie?.presentationArt?.artFragment?.let { return ArtMapper.toArt(it) }
        entity.onProgram?.presentationArt?.artFragment?.let { return ArtMapper.toArt(it) }
        entity.onSeries?.presentationArt?.artFragment?.let { return ArtMapper.toArt(it) }

        return Art.empty
    }

    /**
     * Missing strings become "". A missing type defaults to EPISODE. isGeoBlocked is always false
     * from this mapper.
     */
    fun toEntityCommon(entity: EntityFragment): EntityCommon {
        return EntityCommon(
            entityId = entity.entityId,
            description = entity.description.orEmpty(),
            title = entity.title.orEmpty(),
            guid = entity.guid.orEmpty(),
            presentationTitle = entity.presentationTitle.orEmpty(),
            presentationSubtitle = entity.presentationSubtitle.orEmpty(),
            presentationDescription = entity.detailsView?.description.orEmpty(),
            presentationArt = toPrimaryArt(entity),
            type = entity.type
                ?.let { EntityTypeMapper.toApolloEntityType(it) }
                ?: EntityType.EPISODE,
            art = toArtList(entity),
            referred = entity.referred?.let { ReferredMapper.toReferred(it) },
            references = ReferencesMapper.toReferences(entity.references),
            tags = entity.tags?.map { it.orEmpty() } ?: emptyList(),
            teaserWatermark = entity.teaser?.watermark.orEmpty(),
            isGeoBlocked = false
        )
    }
}
