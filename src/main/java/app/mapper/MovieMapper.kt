/*
 * Converts query fragments into Entity.Vod.Movie values. toMovie reads a full MovieFragment, and
 * toMovieWithProgress reads a ShallowMovieFragment with a progress supplied by the caller. The
 * entry functions on reflected and shallow entity fragments give Movie.empty when the entity is
 * not a movie. Absent fields become "", 0, false or the matching EMPTY constant.
 */
package app.mapper

import app.fragments.EntityReflectedFragment
import app.fragments.MovieFragment
import app.fragments.ShallowEntityFragment
import app.fragments.ShallowMovieFragment
import dk.tv2.tv2playtv.apollo.entity.entity.Art
import dk.tv2.tv2playtv.apollo.entity.entity.ContentProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityDetails
import dk.tv2.tv2playtv.apollo.entity.entity.EntityTeaser
import dk.tv2.tv2playtv.apollo.entity.entity.ParentalGuidance
import dk.tv2.tv2playtv.apollo.entity.entity.Progress

/**
 * Gives Movie.empty when the reflected entity is not a movie or has no movie fragment.
 */
fun EntityReflectedFragment.contentToMovie(): Entity.Vod.Movie {
    return onMovie?.movieFragment?.toMovie() ?: Entity.Vod.Movie.empty
}

/**
 * The caller's progress is passed through unchanged. A non-movie entity gives Movie.empty.
 */
fun ShallowEntityFragment.progressToMovie(progress: Progress): Entity.Vod.Movie {
    return onMovie?.shallowMovieFragment?.toMovieWithProgress(progress) ?: Entity.Vod.Movie.empty
}

/**
 * Nested fragments each go through their own mapper with EMPTY fallbacks. Image and poster art are
 * each reduced from a node list to a single Art value.
 */
fun MovieFragment.toMovie(): Entity.Vod.Movie {
    val commonData = EntityCommonMapper.toEntityCommon(entityFragment)
    val teaser = teaser?.entityTeaserFragment
        ?.let(EntityTeaserMapper::toTeaserFromRef)
        ?: EntityTeaser.EMPTY
    val synopsis = synopsis ?: ""
    val genres = genres?.toGenres().orEmpty()
    val firstPublicationDate = firstPublicationDate?.toLong() ?: 0L
    val contentProvider = contentProvider?.contentProviderFragment
        ?.toContentProvider()
        ?: ContentProvider.EMPTY
    val categories = categories?.toCategories().orEmpty()
    val detailsView = detailsView?.detailsViewFragment
        ?.toEntityDetails() ?: EntityDetails.EMPTY
    val parentalGuidance = parentalGuidance?.parentalGuidanceFragment
        ?.toParentalGuidance() ?: ParentalGuidance.EMPTY
    // Unlike episodes, a missing progress falls back to a plain Progress.EMPTY, with no duration
    // carried over.
    val progress = progress?.progressFragment?.toProgress()
        ?: Progress.EMPTY
    // Null art nodes are skipped first, so the first non-null art is picked. No nodes at all gives
    // Art.EMPTY.
    val imageArts = imageArt.nodes?.filterNotNull()?.map {
        it.artFragment.toArt()
    }
    val imageArt = imageArts?.firstOrNull() ?: Art.EMPTY
    // Follows the same rule as image art. For example, poster nodes [null, a, b] give a.
    val posterArts = posterArt.nodes?.filterNotNull()?.map {
        it.artFragment.toArt()
    }
    val posterArt = posterArts?.firstOrNull() ?: Art.EMPTY
    // A missing favourite flag counts as false.
    val isFavorite = isFavorite ?: false
    val providerCode = whatsOnProductCode ?: ""
    // The available end becomes expirationTimeMs, with 0L when absent.
    val availableEnd = availableEnd?.toLong() ?: 0L
    return Entity.Vod.Movie(
        common = commonData,
        teaser = teaser,
        synopsis = synopsis,
        genres = genres,
        firstPublicationDate = firstPublicationDate,
        contentProvider = contentProvider,
        categories = categories,
        entityDetails = detailsView,
        parentalGuidance = parentalGuidance,
        progress = progress,
        imageArt = imageArt,
        posterArt = posterArt,
        whatsOnProductCode = providerCode,
        isFavorite = isFavorite,
        expirationTimeMs = availableEnd,
    )
}

/**
 * Categories, details and parental guidance are always empty, and isFavorite is always false.
 * Genres are still mapped, unlike in the shallow episode builder.
 */
fun ShallowMovieFragment.toMovieWithProgress(progress: Progress): Entity.Vod.Movie {
    val commonData = EntityCommonMapper.toEntityCommon(entityFragment)
    // The teaser is built from the title, not from a teaser fragment reference as in toMovie.
    val teaser = teaser?.let(EntityTeaserMapper::toTeaserFromTitle) ?: EntityTeaser.EMPTY
    val synopsis = synopsis ?: ""
    val genres = genres?.toGenres().orEmpty()
    val firstPublicationDate = firstPublicationDate?.toLong() ?: 0L
    val contentProvider = contentProvider
        ?.toContentProvider()
        ?: ContentProvider.EMPTY
    // Image and poster art come from dedicated hero and poster converters rather than from node
    // lists.
    val imageArt = imageArt.toArtFromHero()
    val posterArt = posterArt.toArtFromPoster()
    val providerCode = whatsOnProductCode.orEmpty()
    val availableEnd = availableEnd?.toLong() ?: 0L
    return Entity.Vod.Movie(
        common = commonData,
        teaser = teaser,
        synopsis = synopsis,
        genres = genres,
        firstPublicationDate = firstPublicationDate,
        contentProvider = contentProvider,
        categories = emptyList(),
        entityDetails = EntityDetails.EMPTY,
        parentalGuidance = ParentalGuidance.EMPTY,
        progress = progress,
        imageArt = imageArt,
        posterArt = posterArt,
        whatsOnProductCode = providerCode,
        isFavorite = false,
        expirationTimeMs = availableEnd,
    )
}
