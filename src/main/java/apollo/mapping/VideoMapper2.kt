package apollo.mapping

import app.data.adapter.ProgramFragment2
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.ContentProvider
import dk.tv2.player.core.apollo.data.ParentalGuidance2
import dk.tv2.player.core.apollo.data.Progress2

/**
 * Same shape as the movie mapping, but progress goes through toDimension2 for the program
 * fragment's own Progress2 type.
 */
fun ProgramFragment2.toVideoEntity(): Asset.Vod.Program = Asset.Vod.Program(
    common = entityFragment.mapEntityCommon(),
    synopsis = synopsis.orEmpty(),
    genres = genres?.mapTagsList() ?: listOf(),
    firstPublicationDate = firstPublicationDate?.toLong() ?: 0L,
    contentProvider = contentProvider?.contentProviderFragment?.mapImage() ?: ContentProvider.empty,
    parentalGuidance = parentalGuidance?.parentalGuidanceFragment?.toCode() ?: ParentalGuidance2.EMPTY,
    progress = progress?.toDimension2() ?: Progress2.EMPTY
)
