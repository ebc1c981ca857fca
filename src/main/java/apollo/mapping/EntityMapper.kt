package apollo.mapping

import app.data.adapter.MovieFragment
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.ContentProvider2
import dk.tv2.player.core.apollo.data.ParentalGuidance2
import dk.tv2.player.core.apollo.data.Progress2

/**
 * Every missing field becomes an empty default rather than null. For example, no progress gives
 * Progress2.empty and no publication date gives 0.
 */
fun MovieFragment.toEntity2(): Asset.Entity.Movie = Asset.Entity.Movie(
    common = entityFragment.mapEntityCommon(),
    synopsis = synopsis.orEmpty(),
    genres = genres?.mapTags() ?: listOf(),
    firstPublicationDate = firstPublicationDate?.toLong() ?: 0L,
    image = contentProvider?.contentProviderFragment?.mapImage() ?: ContentProvider2.empty,
    parentalGuidance = parentalGuidance?.parentalGuidanceFragment?.toCode() ?: ParentalGuidance2.empty,
    progress = progress?.toDimension() ?: Progress2.empty
)
