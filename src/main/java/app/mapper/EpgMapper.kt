package app.mapper

import app.fragments.EpgFragment
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Epg

object EpgMapper {

    fun toEpg(fragment: EpgFragment): Epg {
        // Plain let, not ?.let, so an Epg is built even when entity is null. Its entity-derived
        // fields then fall back to empty values.
        return fragment.entity?.entityFragment.let { entityFragment ->
            Epg(
                guid = entityFragment?.guid.orEmpty(),
                presentationTitle = entityFragment?.presentationTitle.orEmpty(),
                presentationSubtitle = entityFragment?.presentationSubtitle.orEmpty(),
                presentationDescription = entityFragment?.detailsView?.description.orEmpty(),
                type = entityFragment?.type
                    ?.let { EntityTypeMapper.toApolloEntityType(it) }
                    ?: EntityType.EVENT,
                art = entityFragment?.let { EntityCommonMapper.toArtList(it) } ?: emptyList(),
                referred = entityFragment?.referred?.let { ReferredMapper.toReferred(it) },
                title = fragment.title ?: entityFragment?.title.orEmpty(),
                start = fragment.start ?: 0,
                stop = fragment.stop ?: 0,
                imageUrl = fragment.imageUrl.orEmpty(),
                entityCommon = entityFragment?.let { EntityCommonMapper.toEntityCommon(it) },
                isStartOverAvailable = fragment.isStartOverAvailable,
                transmissionId = fragment.transmissionId.orEmpty(),
                live = fragment.live ?: false,
                subPrograms = fragment.subPrograms?.filterNotNull()?.map { SubProgramMapper.toSubProgram(it) } ?: emptyList(),
                aiPresentationImageUrl = fragment.aiPresentationImageUrl,
            )
        }
    }
}
