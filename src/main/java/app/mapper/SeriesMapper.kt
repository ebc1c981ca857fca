/*
 * Builds Entity.Vod.Series from either a full series fragment on a detail page or a shallow one in
 * a teaser. Each entry point takes the onSeries branch and returns Series.empty when the entity is
 * not a series. The detail mapping reads every field from the fragment and defaults nulls. The
 * summary mapping reads only common data, teaser, genres, content provider and categories, and
 * fixes the rest at empty, zero or false. Shared pieces come from EntityCommonMapper,
 * EntityTeaserMapper and the to* extension mappers.
 */
package app.mapper

import app.fragments.EntityReflectedFragment
import app.fragments.SeriesFragment
import app.fragments.ShallowSeriesFragment
import app.fragments.ShallowEntityFragment
import dk.tv2.tv2playtv.apollo.entity.entity.ContentProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityDetails
import dk.tv2.tv2playtv.apollo.entity.entity.EntityTeaser
import dk.tv2.tv2playtv.apollo.entity.entity.ParentalGuidance
import dk.tv2.tv2playtv.apollo.entity.entity.PlaybackEntity

fun EntityReflectedFragment.toSeriesFromPage(): Entity.Vod.Series {
    return onSeries?.seriesFragment?.toSeriesFromDetails() ?: Entity.Vod.Series.empty
}

fun ShallowEntityFragment.toSeriesFromTeaser(): Entity.Vod.Series {
    return onSeries?.shallowSeriesFragment?.toSeriesFromSummary() ?: Entity.Vod.Series.empty
}

/**
 * The teaser is read from entityTeaserFragment through toTeaserFromRef. firstPublicationDate is
 * converted with toLong and defaults to 0L. seasonCount is passed through with no default, while
 * episodeCount defaults to 0.
 */
fun SeriesFragment.toSeriesFromDetails(): Entity.Vod.Series {
    return Entity.Vod.Series(
        // EntityFragment handling
        common = EntityCommonMapper.toEntityCommon(this.entityFragment),
        // Teaser handling
        teaser = teaser?.entityTeaserFragment?.let(EntityTeaserMapper::toTeaserFromRef) ?: EntityTeaser.EMPTY,
        // Synopsis field
        synopsis = synopsis ?: "",
        // Genre field
        genres = genres?.toGenres() ?: emptyList(),
        // FirstPublicationDate field
        firstPublicationDate = firstPublicationDate?.toLong() ?: 0L,
        // ContentProvider handling
        contentProvider = contentProvider?.contentProviderFragment?.toContentProvider()
            ?: ContentProvider.EMPTY,
        // Categories field
        categories = categories?.toCategories() ?: emptyList(),
        // DetailsView field
        entityDetails = detailsView?.detailsViewFragment?.toEntityDetails() ?: EntityDetails.EMPTY,
        // PlaybackEntity field
        playbackEntity = playbackEntity?.toPlaybackEntity() ?: PlaybackEntity.EMPTY,
        // Parental guidance field
        parentalGuidance = parentalGuidance?.parentalGuidanceFragment?.toParentalGuidance()
            ?: ParentalGuidance.EMPTY,
        // Counters fields
        episodeCount = episodeCount ?: 0,
        seasonCount = seasonCount,
        //Title Art field
        titleArt = titleArt ?: "",
        isFavorite = isFavorite ?: false
    )
}

/**
 * Synopsis, publication date, counts, title art and favourite state are not read. They are fixed
 * at empty, 0 or false whatever the series holds, so real counts come only from
 * toSeriesFromDetails. The teaser object goes straight to toTeaserFromHeading.
 */
fun ShallowSeriesFragment.toSeriesFromSummary(): Entity.Vod.Series {
    return Entity.Vod.Series(
        // EntityFragment handling
        common = EntityCommonMapper.toEntityCommon(this.entityFragment),
        // Teaser field
        teaser = teaser?.let(EntityTeaserMapper::toTeaserFromHeading) ?: EntityTeaser.EMPTY,
        synopsis = "",
        // Genre field
        genres = genres?.toGenres() ?: emptyList(),
        firstPublicationDate = 0L,
        // ContentProvider handling
        contentProvider = contentProvider?.toContentProvider() ?: ContentProvider.EMPTY,
        // Categories field
        categories = categories?.toCategories() ?: emptyList(),
        // The summary carries no details, playback, guidance or counters
        entityDetails = EntityDetails.EMPTY,
        playbackEntity = PlaybackEntity.EMPTY,
        parentalGuidance = ParentalGuidance.EMPTY,
        episodeCount = 0,
        seasonCount = 0,
        titleArt = "",
        isFavorite = false,
    )
}
