/*
 * Turns an EpgFragment into an Epg. It fills entity-derived fields from the nested EntityFragment
 * and reuses EntityCommonMapper for the art list and the full EntityCommon. If there is no entity,
 * those fields become empty, null or EVENT.
 */
package app.mapper

import app.fragments.EpgFragment
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Epg

object EpgMapper {

    fun toEpg(fragment: EpgFragment): Epg {
        // The let call here is not null-safe, so the block always runs, and entityFragment may be
        // null inside it. The fragment's own title wins over the entity's title. A missing start
        // or stop becomes 0. Type defaults to EVENT here, unlike the EPISODE default in
        // EntityCommonMapper.
        return fragment.entity?.entityFragment.let { entityFragment ->
            Epg(
                guid = entityFragment?.guid.orEmpty(),
                presentationTitle = entityFragment?.presentationTitle.orEmpty(),
                presentationSubtitle = entityFragment?.presentationSubtitle.orEmpty(),
                presentationDescription = entityFragment?.detailsView?.description.orEmpty(),
                type = entityFragment?.type
                    ?.let { EntityTypeMapper.toApolloEntityType(it) }
                    ?: EntityType.EVENT,
                arts = entityFragment?.let { EntityCommonMapper.toArtList(it) } ?: emptyList(),
                referred = entityFragment?.referred?.toReferred(),
                title = fragment.title ?: entityFragment?.title.orEmpty(),
                start = fragment.start ?: 0,
                stop = fragment.stop ?: 0,
                imageUrl = fragment.imageUrl.orEmpty(),
                entityCommon = entityFragment?.let { EntityCommonMapper.toEntityCommon(it) },
                startOverAvailable = fragment.startOverAvailable,
                transmissionId = fragment.transmissionId.orEmpty(),
                live = fragment.live ?: false,
                subPrograms = fragment.subPrograms?.filterNotNull()?.map { it.toSubProgram() } ?: emptyList(),
                aiPresentationImageUrl = fragment.aiPresentationImageUrl,
            )
        }
    }
}
