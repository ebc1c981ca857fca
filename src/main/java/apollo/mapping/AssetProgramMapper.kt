package apollo.mapping

import app.data.adapter.PlayerProgramFragment
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.ContentProvider
import dk.tv2.player.core.apollo.data.AssetParentalGuidance
import dk.tv2.player.core.apollo.data.AssetProgress

/**
 * Same shape as the movie mapping, but progress goes through toDimension2 for the program
 * fragment's own AssetProgress type.
 */
fun PlayerProgramFragment.toVideoEntity(): Asset.Vod.Program = Asset.Vod.Program(
    common = entityFragment.mapEntityCommon(),
    synopsis = synopsis.orEmpty(),
    genres = genres?.mapTagsList() ?: listOf(),
    firstPublicationDate = firstPublicationDate?.toLong() ?: 0L,
    contentProvider = contentProvider?.contentProviderFragment?.mapImage() ?: ContentProvider.empty,
    parentalGuidance = parentalGuidance?.parentalGuidanceFragment?.toCode() ?: AssetParentalGuidance.EMPTY,
    progress = progress?.toDimension2() ?: AssetProgress.EMPTY
)
