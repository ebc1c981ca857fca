/*
 * Builds teaser entities from a page teaser search result. The entity kind is chosen by the
 * requested type, not by each teaser. Focus pages become AlleRex teasers holding a focus page.
 * Every other type becomes a category entity whose page may carry a JSON animation.
 */
package app.mapper

import app.query.PageTeaserSearchQuery
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.page.TeaserAnimation
import dk.tv2.tv2playtv.type.AnimationFormat

/**
 * A null search result or teaser list yields an empty list. Null teasers are not dropped; each
 * still maps to an entity with empty fields.
 */
fun PageTeaserSearchQuery.Data.toEntities(entityType: EntityType): List<Entity> =
    this.pageTeaserSearch?.let { pageTeaserSearch ->
        pageTeaserSearch.teasers?.map {
            // The branch depends only on entityType, so every entity from one call has the same
            // kind.
            when (entityType) {
                // A focus page reads its path from the teaser, while a category page reads it from
                // the teaser's page. The inverted image is always empty.
                EntityType.FOCUS_PAGE -> Entity.AlleRexTeaser.empty.copy(
                    page = Page.TeaserPage.FocusPage(
                        title = it?.page?.title ?: "",
                        path = it?.path ?: "",
                        teaserImage = it?.teaserImage ?: "",
                        teaserImageInverted = "",
                    )
                )
                else -> Entity.CategoryEntity.empty.copy(
                    page = Page.TeaserPage.CategoryPage(
                        title = it?.page?.title ?: "",
                        path = it?.page?.path ?: "",
                        teaserImage = it?.teaserImage ?: "",
                        teaserImageInverted = "",
                        animation = it?.animations?.firstOrNull { it?.format == AnimationFormat.JSON }?.let { TeaserAnimation(it.url) } ?: TeaserAnimation.empty,
                    )
                )
            }
        }
    } ?: listOf()
