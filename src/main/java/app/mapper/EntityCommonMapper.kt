/*
 * Converts an EntityFragment into an EntityCommon and replaces each missing text field with an
 * empty string. The fragment can carry several entity variants (broadcast, episode, event, movie,
 * program, series). toEntityCommon gets its art from toPrimaryArt and toArtList, and both probe
 * those variants in the same fixed order and take the first match. toArtList is public because
 * EpgMapper also uses it for EPG entries.
 */
package app.mapper

import app.fragments.EntityFragment
import dk.tv2.tv2playtv.apollo.entity.entity.Art
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType

object EntityCommonMapper {

    // Art nodes are taken from the first entity variant that carries them.
    fun toArtList(entity: EntityFragment): List<Art> {
        // The search stops at the first variant whose nodes list is non-null, even if that list is
        // empty. An empty list on onBroadcast therefore returns empty without checking onEpisode.
        // Null entries inside the chosen list are dropped.
        entity.onBroadcast?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { it.artFragment.toArt() }
        }
        entity.onEpisode?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { it.artFragment.toArt() }
        }
        entity.onEvent?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { it.artFragment.toArt() }
        }
        entity.onMovie?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { it.artFragment.toArt() }
        }
        entity.onProgram?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { it.artFragment.toArt() }
        }
        entity.onSeries?.art?.nodes?.let { nodes ->
            return nodes.filterNotNull().map { it.artFragment.toArt() }
        }
        return emptyList()
    }

    /**
     * Uses the same variant order as toArtList. Returns Art.EMPTY when no variant has presentation
     * art.
     */
    private fun toPrimaryArt(entity: EntityFragment): Art {
        entity.onBroadcast?.presentationArt?.artFragment?.let { return it.toArt() }
        entity.onEpisode?.presentationArt?.artFragment?.let { return it.toArt() }
        entity.onEvent?.presentationArt?.artFragment?.let { return it.toArt() }
        entity.onMovie?.presentationArt?.artFragment?.let { return it.toArt() }
        entity.onProgram?.presentationArt?.artFragment?.let { return it.toArt() }
        entity.onSeries?.presentationArt?.artFragment?.let { return it.toArt() }

        return Art.EMPTY
    }

    /**
     * A missing type falls back to EPISODE, and autoplay is always false here. Null tags become
     * empty strings rather than being removed, so tags has the same length as the source list.
     */
    fun toEntityCommon(entity: EntityFragment): EntityCommon {
        return EntityCommon(
            id = entity.id,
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
            arts = toArtList(entity),
            referred = entity.referred?.toReferred(),
            references = entity.references.toReferences(),
            tags = entity.tags?.map { it.orEmpty() } ?: emptyList(),
            teaserWatermark = entity.teaser?.watermark.orEmpty(),
            autoplay = false
        )
    }
}
