package apollo.mapping

import app.data.adapter.MovieFragment
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.ContentProvider
import dk.tv2.player.core.apollo.data.AssetParentalGuidance
import dk.tv2.player.core.apollo.data.AssetProgress

/**
 * Every missing field becomes an empty default rather than null. For example, no progress gives
 * AssetProgress.EMPTY and no publication date gives 0.
 */
fun MovieFragment.toEntity2(): Asset.Vod.Movie = Asset.Vod.Movie(
    common = entityFragment.mapEntityCommon(),
    synopsis = synopsis.orEmpty(),
    genres = genres?.mapTags() ?: listOf(),
    firstPublicationDate = firstPublicationDate?.toLong() ?: 0L,
    contentProvider = contentProvider?.contentProviderFragment?.mapImage() ?: ContentProvider.empty,
    parentalGuidance = parentalGuidance?.parentalGuidanceFragment?.toCode() ?: AssetParentalGuidance.EMPTY,
    progress = progress?.toDimension() ?: AssetProgress.EMPTY
)
