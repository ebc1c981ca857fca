package apollo.mapping

import app.data.adapter.ProgramFragment2
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.ContentProvider2
import dk.tv2.player.core.apollo.data.ParentalGuidance2
import dk.tv2.player.core.apollo.data.Progress2

/**
 * Same shape as the movie mapping, but progress goes through toDimension2 for the program
 * fragment's own Progress2 type.
 */
fun ProgramFragment2.toVideoEntity(): Asset.Entity.Program = Asset.Entity.Program(
    common = entityFragment.mapEntityCommon(),
    synopsis = synopsis.orEmpty(),
    genres = genres?.mapTagsList() ?: listOf(),
    firstPublicationDate = firstPublicationDate?.toLong() ?: 0L,
    image = contentProvider?.contentProviderFragment?.mapImage() ?: ContentProvider2.empty,
    parentalGuidance = parentalGuidance?.parentalGuidanceFragment?.toCode() ?: ParentalGuidance2.empty,
    progress = progress?.toDimension2() ?: Progress2.empty
)
