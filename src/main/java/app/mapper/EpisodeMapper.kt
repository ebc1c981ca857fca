/*
 * Converts query results and fragments into Entity.Vod.Episode values. There are two builders:
 * toEpisode reads a full EpisodeFragment, and seriesItemToEpisode reads a ShallowEpisodeFragment
 * plus a progress supplied by the caller. The entry functions walk nullable paths down to one of
 * these builders. When any link on that path is null they return Entity.Vod.Episode.empty, or an
 * empty list for the list variants. Inside the builders, every absent field gets a default:
 * strings become "", numbers become 0, and nested fragments become their EMPTY constants.
 */
package app.mapper

import app.fragments.EntityReflectedFragment
import app.fragments.EpisodeFragment
import app.fragments.ShallowEntityFragment
import app.fragments.ShallowEpisodeFragment
import app.query.PlayAndroidTvSeasonEpisodesQuery
import app.query.PlayAndroidTvSeriesEpisodesQuery
import app.query.PlayLatestEpisodeQuery
import app.query.PlayNextQuery
import dk.tv2.tv2playtv.apollo.entity.entity.ContentProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityDetails
import dk.tv2.tv2playtv.apollo.entity.entity.EntityTeaser
import dk.tv2.tv2playtv.apollo.entity.entity.ParentalGuidance
import dk.tv2.tv2playtv.apollo.entity.entity.Progress

/**
 * Gives Episode.empty when the reflected entity is not an episode (onEpisode is null) or has no
 * episode fragment.
 */
fun EntityReflectedFragment.contentToEpisode(): Entity.Vod.Episode {
    return onEpisode?.episodeFragment?.toEpisode() ?: Entity.Vod.Episode.empty
}

/**
 * The shallow fragment has no progress of its own, so the caller passes it in and it goes straight
 * through. A non-episode entity gives Episode.empty.
 */
fun ShallowEntityFragment.progressToEpisode(progress: Progress): Entity.Vod.Episode {
    return onEpisode?.shallowEpisodeFragment?.seriesItemToEpisode(progress) ?: Entity.Vod.Episode.empty
}

/**
 * Each nested fragment goes through its own mapper, and a missing one is replaced by that type's
 * EMPTY constant. The built episode has no null fields.
 */
fun EpisodeFragment.toEpisode(): Entity.Vod.Episode {
    val commonData = EntityCommonMapper.toEntityCommon(entityFragment)
    val teaser = teaser?.entityTeaserFragment
        ?.let(EntityTeaserMapper::toTeaserFromRef)
        ?: EntityTeaser.EMPTY
    val synopsis = synopsis.orEmpty()
    val genres = genres?.toGenres().orEmpty()
    // The publication date is converted to Long, and 0L means absent.
    val firstPublicationDate = firstPublicationDate?.toLong() ?: 0L
    val categories = categories?.toCategories().orEmpty()
    val contentProvider = contentProvider?.contentProviderFragment
        ?.toContentProvider()
        ?: ContentProvider.EMPTY
    val detailsView = detailsView?.detailsViewFragment
        ?.toEntityDetails() ?: EntityDetails.EMPTY
    val series = series?.shallowSeriesFragment
        ?.toSeriesFromSummary() ?: Entity.Vod.Series.empty
    val parentalGuidance = parentalGuidance?.parentalGuidanceFragment
        ?.toParentalGuidance() ?: ParentalGuidance.EMPTY
    // Without a progress fragment, the episode's own duration is kept on an empty progress, e.g.
    // duration 1800 gives Progress.EMPTY with duration 1800. Missing both gives 0.
    val progress = progress?.progressFragment?.toProgress()
        ?: Progress.EMPTY.copy(duration = duration ?: 0)
    val seriesGuid = seriesGuid.orEmpty()
    val seriesTitle = seriesTitle.orEmpty()
    val seasonNumber = seasonNumber ?: 0
    val episodeNumber = episodeNumber ?: 0
    val providerCode = whatsOnProductCode.orEmpty()
    // This is the only field taken as-is with no fallback.
    val isWatched = watched
    // The available end is stored as expirationTimeMs. A missing value gives 0L.
    val availableEnd = availableEnd?.toLong() ?: 0L
    return Entity.Vod.Episode(
        common = commonData,
        teaser = teaser,
        synopsis = synopsis,
        genres = genres,
        firstPublicationDate = firstPublicationDate,
        categories = categories,
        contentProvider = contentProvider,
        entityDetails = detailsView,
        series = series,
        parentalGuidance = parentalGuidance,
        progress = progress,
        seriesGuid = seriesGuid,
        seriesTitle = seriesTitle,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        whatsOnProductCode = providerCode,
        isWatched = isWatched,
        expirationTimeMs = availableEnd,
    )
}

/**
 * Genres, categories, details and parental guidance are always empty here, and isWatched is always
 * false. Only the fields the shallow fragment carries are mapped.
 */
fun ShallowEpisodeFragment.seriesItemToEpisode(progress: Progress): Entity.Vod.Episode {
    val commonData = EntityCommonMapper.toEntityCommon(entityFragment)
    // The teaser is built from the caption, not from a teaser fragment reference as in toEpisode.
    val teaser = teaser
        ?.let(EntityTeaserMapper::toTeaserFromCaption) ?: EntityTeaser.EMPTY
    val synopsis = synopsis.orEmpty()
    val contentProvider = contentProvider?.toContentProvider()
        ?: ContentProvider.EMPTY
    val firstPublicationDate = firstPublicationDate?.toLong() ?: 0L
    val seriesTitle = seriesTitle.orEmpty()
    val seasonNumber = seasonNumber ?: 0
    val episodeNumber = episodeNumber ?: 0
    val providerCode = whatsOnProductCode.orEmpty()
    val availableEnd = availableEnd?.toLong() ?: 0L
    // The same guid fills both seriesGuid and the common guid of the stub series below.
    val seriesGuid = seriesGuid.orEmpty()
    // A shallow episode only knows the guid of its series
    val series = Entity.Vod.Series.empty.copy(
        common = EntityCommon.EMPTY.copy(
            guid = seriesGuid,
        ),
    )
    return Entity.Vod.Episode(
        common = commonData,
        teaser = teaser,
        synopsis = synopsis,
        genres = emptyList(),
        firstPublicationDate = firstPublicationDate,
        categories = emptyList(),
        contentProvider = contentProvider,
        entityDetails = EntityDetails.EMPTY,
        series = series,
        parentalGuidance = ParentalGuidance.EMPTY,
        progress = progress,
        seriesGuid = seriesGuid,
        seriesTitle = seriesTitle,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        whatsOnProductCode = providerCode,
        isWatched = false,
        expirationTimeMs = availableEnd,
    )
}

/**
 * Only the first node of the page is read. If that node is null, the result is Episode.empty, even
 * when later nodes exist.
 */
fun PlayLatestEpisodeQuery.Data.firstEpisodeOfPage(): Entity.Vod.Episode {
    return entity?.onSeries?.latestEpisode?.nodes?.firstOrNull()?.episodeFragment
        ?.toEpisode() ?: Entity.Vod.Episode.empty
}

/**
 * Maps the episode listed as next after the queried episode. Any missing step gives Episode.empty.
 */
fun PlayNextQuery.Data.nodeToEpisode(): Entity.Vod.Episode {
    return entity?.onEpisode?.next?.episodeFragment?.toEpisode() ?: Entity.Vod.Episode.empty
}

/**
 * Null nodes are dropped and the remaining order is kept. For example, nodes [a, null, b] give two
 * episodes. A missing season or node list gives an empty list.
 */
fun PlayAndroidTvSeasonEpisodesQuery.Data.toEpisodes(): List<Entity.Vod.Episode> =
    season?.episodes?.nodes?.filterNotNull()?.map { it.episodeFragment.toEpisode() }.orEmpty()

/**
 * Follows the same rule as toEpisodes, but reads the episode collection of a series entity.
 */
fun PlayAndroidTvSeriesEpisodesQuery.Data.collectionToEpisodes(): List<Entity.Vod.Episode> =
    entity?.onSeries?.episodes?.nodes?.filterNotNull()?.map { it.episodeFragment.toEpisode() }.orEmpty()
