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
 * Returns Movie.empty rather than null when the entity is not a movie.
 */
fun EntityReflectedFragment.contentToMovie(): Entity.Vod.Movie {
    return onMovie?.movieFragment?.toMovie() ?: Entity.Vod.Movie.empty
}

fun ShallowEntityFragment.progressToMovie(progress: Progress): Entity.Vod.Movie {
    return onMovie?.shallowMovieFragment?.toMovieWithProgress(progress) ?: Entity.Vod.Movie.empty
}

fun MovieFragment.toMovie(): Entity.Vod.Movie {
    val commonData = entityFragment.toEntityCommon()
    val teaser = teaser?.entityTeaserFragment
        ?.toTeaserFromRef()
        ?: EntityTeaser.empty
    val synopsis = synopsis ?: ""
    val genres = genres?.toGenres().orEmpty()
    val firstPublicationDate = firstPublicationDate?.toLong() ?: 0L
    val contentProvider = contentProvider?.contentProviderFragment
        ?.toContentProvider()
        ?: ContentProvider.empty
    val categories = categories?.toCategories2().orEmpty()
    val detailsView = detailsView?.detailsViewFragment
        ?.toEntityDetails() ?: EntityDetails.empty
    val parentalGuidance = parentalGuidance?.parentalGuidanceFragment
        ?.toParentalGuidance() ?: ParentalGuidance.empty
    // Unlike episodes, a missing progress falls back to a plain Progress.empty, with no duration
    // carried over.
    val progress = progress?.progressFragment?.toProgress()
        ?: Progress.empty
    // Null art nodes are skipped first, so the first non-null art is picked. No nodes at all gives
    // Art.empty.
    val imageArts = imageArt.nodes?.filterNotNull()?.map {
        it.artFragment.toArt()
    }
    val imageArt = imageArts?.firstOrNull() ?: Art.empty
    val posterArts = posterArt.nodes?.filterNotNull()?.map {
        it.artFragment.toArt()
    }
    val posterArt = posterArts?.firstOrNull() ?: Art.empty
    // A missing favourite flag counts as not favourite.
    val isFavorite = isFavorite ?: false
    val providerCode = whatsOnProductCode ?: ""
    val availableEnd = availableEnd?.toLong() ?: 0L
    return Entity.Vod.Movie(
        common = commonData,
        teaser = teaser,
        synopsis = synopsis,
        genres = genres,
        firstPublicationDate = firstPublicationDate,
        contentProvider = contentProvider,
        categories = categories,
        detailsView = detailsView,
        parentalGuidance = parentalGuidance,
        progress = progress,
        imageArt = imageArt,
        posterArt = posterArt,
        whatsOnProductCode = providerCode,
        isFavorite = isFavorite,
        availableEnd = availableEnd,
    )
}

/**
 * The shallow fragment has no categories, details or guidance, so these stay empty. isFavorite is
 * always false, and progress comes from the caller.
 */
fun ShallowMovieFragment.toMovieWithProgress(progress: Progress): Entity.Vod.Movie {
    val commonData = entityFragment.toEntityCommon()
    val teaser = teaser?.toTeaserFromTitle() ?: EntityTeaser.empty
    val synopsis = synopsis ?: ""
    val genres = genres?.toGenres().orEmpty()
    val firstPublicationDate = firstPublicationDate?.toLong() ?: 0L
    val contentProvider = contentProvider
        ?.toContentProvider2()
        ?: ContentProvider.empty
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
        detailsView = EntityDetails.empty,
        parentalGuidance = ParentalGuidance.empty,
        progress = progress,
        imageArt = imageArt,
        posterArt = posterArt,
        whatsOnProductCode = providerCode,
        isFavorite = false,
        availableEnd = availableEnd,
    )
}
