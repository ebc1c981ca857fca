/*
 * Maps program fragments to Vod.Program entities along two paths, one from a full details fragment
 * and one from a shallow summary fragment. The reflected and shallow entry points go on only when
 * the program part is present and return Program.empty otherwise. The details path fills every
 * field from the fragment. The summary path takes progress from the caller, leaves categories,
 * details, parental guidance and title art empty, and sets isFavorite to false.
 */
package app.mapper

import app.fragments.EntityReflectedFragment
import app.fragments.ProgramFragment
import app.fragments.ShallowEntityFragment
import app.fragments.ShallowProgramFragment
import dk.tv2.tv2playtv.apollo.entity.entity.ContentProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityDetails
import dk.tv2.tv2playtv.apollo.entity.entity.EntityTeaser
import dk.tv2.tv2playtv.apollo.entity.entity.ParentalGuidance
import dk.tv2.tv2playtv.apollo.entity.entity.Progress

/**
 * When onProgram or its programFragment is null, Program.empty is returned rather than null.
 */
fun EntityReflectedFragment.toProgram() = this.onProgram?.programFragment?.toProgramFromDetails() ?: Entity.Vod.Program.empty

/**
 * The caller's progress is used as given; if the program part is missing, it is ignored and
 * Program.empty is returned.
 */
fun ShallowEntityFragment.toProgramWithProgress(progress: Progress) =
    this.onProgram?.shallowProgramFragment?.toProgramFromSummary(progress) ?: Entity.Vod.Program.empty

/**
 * Each nullable field gets a neutral default: empty strings and lists, 0 for dates and expiry, and
 * EMPTY objects. Art lists drop null nodes, but imageArt and posterArt themselves are read without
 * a null check.
 */
fun ProgramFragment.toProgramFromDetails() = Entity.Vod.Program(
    common = EntityCommonMapper.toEntityCommon(this.entityFragment),
    teaser = this.teaser?.entityTeaserFragment?.let(EntityTeaserMapper::toTeaserFromRef) ?: EntityTeaser.EMPTY,
    synopsis = this.synopsis ?: "",
    genres = this.genres?.toGenres() ?: listOf(),
    firstPublicationDate = this.firstPublicationDate?.toLong() ?: 0,
    contentProvider = this.contentProvider?.contentProviderFragment?.toContentProvider() ?: ContentProvider.EMPTY,
    categories = this.categories?.toCategories() ?: listOf(),
    entityDetails = this.detailsView?.detailsViewFragment?.toEntityDetails() ?: EntityDetails.EMPTY,
    parentalGuidance = this.parentalGuidance?.parentalGuidanceFragment?.toParentalGuidance()
        ?: ParentalGuidance.EMPTY,
    progress = this.progress?.progressFragment?.toProgress() ?: Progress.EMPTY,
    titleArt = this.titleArt ?: "",
    imageArt = this.imageArt.nodes?.filterNotNull()?.map { it.artFragment.toArt() } ?: listOf(),
    posterArt = this.posterArt.nodes?.filterNotNull()?.map { it.artFragment.toArt() } ?: listOf(),
    whatsOnProductCode = this.whatsOnProductCode ?: "",
    isFavorite = this.isFavorite ?: false,
    expirationTimeMs = this.availableEnd?.toLong() ?: 0,
)

/**
 * The teaser is mapped directly with toTeaserFromSubtitle, unlike the details path, which goes
 * through entityTeaserFragment and toTeaserFromRef. Art comes from the gallery and poster list
 * helpers.
 */
fun ShallowProgramFragment.toProgramFromSummary(progress: Progress) = Entity.Vod.Program(
    common = EntityCommonMapper.toEntityCommon(this.entityFragment),
    teaser = this.teaser?.let(EntityTeaserMapper::toTeaserFromSubtitle) ?: EntityTeaser.EMPTY,
    synopsis = this.synopsis ?: "",
    genres = this.genres?.toGenres() ?: listOf(),
    firstPublicationDate = this.firstPublicationDate?.toLong() ?: 0,
    contentProvider = this.contentProvider?.toContentProvider() ?: ContentProvider.EMPTY,
    categories = listOf(),
    entityDetails = EntityDetails.EMPTY,
    parentalGuidance = ParentalGuidance.EMPTY,
    progress = progress,
    titleArt = "",
    imageArt = this.imageArt.toArtListFromGallery(),
    posterArt = this.posterArt.toArtListFromPosters(),
    whatsOnProductCode = this.whatsOnProductCode ?: "",
    isFavorite = false,
    expirationTimeMs = this.availableEnd?.toLong() ?: 0,
)
