/*
 * Maps the full and shallow series GraphQL fragments to Asset.Vod.Series and turns every missing
 * field into its empty value, so the result holds no nulls. Only the full fragment maps seasons
 * and episodes.
 */
package apollo.mapping

import app.data.adapter.SeriesFragment
import app.data.adapter.ShallowSeriesFragment
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.ContentProvider
import dk.tv2.player.core.apollo.data.EntityCommon
import dk.tv2.player.core.apollo.data.AssetParentalGuidance

fun SeriesFragment.toItem(): Asset.Vod.Series {
    // The fourth argument, 0L, is passed by position between named ones, so it must stay in that
    // place.
    return Asset.Vod.Series(
        common = entityFragment?.mapEntityCommon() ?: EntityCommon.empty,
        synopsis = synopsis ?: "",
        genres = genres?.mapTagItems() ?: emptyList(),
        0L,
        contentProvider = contentProvider?.contentProviderFragment?.mapImage()
            ?: ContentProvider.empty,
        parentalGuidance = parentalGuidance?.parentalGuidanceFragment?.toCode()
            ?: AssetParentalGuidance.EMPTY,
        categories = categories?.mapStrings() ?: emptyList(),
        seasons = seasons?.toSegments() ?: emptyList(),
        episodes = episodes?.nodes?.map {
            // A null episode node becomes Asset.Vod.Episode.EMPTY instead of being dropped, so two
            // nodes, one of them null, still give two episodes.
            it?.episodeFragment?.mapVideo() ?: Asset.Vod.Episode.EMPTY
        } ?: emptyList()
    )
}

// A shallow series carries no synopsis, seasons or episodes.
fun ShallowSeriesFragment.toItem(): Asset.Vod.Series {
    // Tags and categories go through mapTagValues and mapStringItems here, not through the helpers
    // that the full fragment uses.
    return Asset.Vod.Series(
        common = entityFragment?.mapEntityCommon() ?: EntityCommon.empty,
        synopsis = "",
        genres = genres?.mapTagValues() ?: emptyList(),
        0L,
        contentProvider = contentProvider?.contentProviderFragment?.mapImage()
            ?: ContentProvider.empty,
        parentalGuidance = parentalGuidance?.parentalGuidanceFragment?.toCode()
            ?: AssetParentalGuidance.EMPTY,
        categories = categories?.mapStringItems() ?: emptyList(),
        seasons = emptyList(),
        episodes = emptyList(),
    )
}
