/*
 * Builds an episode asset from an episode fragment, reusing the common entity mapping and the
 * content provider mapping.
 */
package apollo.mapping

import app.data.adapter.EpisodeFragment
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.ContentProvider
import dk.tv2.player.core.apollo.data.AssetParentalGuidance
import dk.tv2.player.core.apollo.data.AssetProgress

/**
 * Genres, progress and series are always set to empty values whatever the fragment holds, missing
 * numbers become 0 and missing strings become empty.
 */
fun EpisodeFragment.mapVideo() =
    Asset.Vod.Episode(
        common = this.entityFragment.mapEntityCommon(),
        synopsis = this.synopsis ?: "",
        genres = emptyList(),
        firstPublicationDate = this.firstPublicationDate?.toLong() ?: 0L,
        contentProvider = this.contentProvider?.contentProviderFragment?.mapImage()
            ?: ContentProvider.empty,
        parentalGuidance = this.parentalGuidance?.parentalGuidanceFragment?.toCode()
            ?: AssetParentalGuidance.EMPTY,
        progress = AssetProgress.EMPTY,
        seriesGuid = this.seriesGuid ?: "",
        seriesTitle = this.seriesTitle ?: "",
        seasonNumber = this.seasonNumber ?: 0,
        episodeNumber = this.episodeNumber ?: 0,
        series = Asset.Vod.Series.EMPTY,
    )
