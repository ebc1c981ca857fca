/*
 * Builds EntityTeaser values that carry only a label. The source can be a poster fragment or the
 * teaser of a shallow episode, movie, program or series fragment. Each label field that is null
 * becomes an empty string. Only the poster path can produce EntityLabel.EMPTY, and that happens
 * when the label object itself is absent.
 */
package app.mapper

import app.fragments.EntityTeaserFragment
import app.fragments.ShallowEpisodeFragment
import app.fragments.ShallowMovieFragment
import app.fragments.ShallowProgramFragment
import app.fragments.ShallowSeriesFragment
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.apollo.entity.entity.EntityTeaser

object EntityTeaserMapper {

    /**
     * A missing poster label becomes EntityLabel.EMPTY rather than a label with empty fields.
     */
    fun toTeaserFromRef(poster: EntityTeaserFragment): EntityTeaser {
        return EntityTeaser(
            label = poster.label?.let { toLabel(it) } ?: EntityLabel.EMPTY,
        )
    }

    /**
     * The caption, title, subtitle and heading variants differ only in fragment type. A missing
     * label yields an EntityLabel built from empty strings, not EntityLabel.EMPTY.
     */
    fun toTeaserFromCaption(teaser: ShallowEpisodeFragment.Teaser): EntityTeaser {
        return EntityTeaser(
            label = EntityLabel(
                text = teaser.label?.text.orEmpty(),
                backgroundColor = teaser.label?.backgroundColor.orEmpty(),
            ),
        )
    }

    /**
     * Same mapping as toTeaserFromCaption, applied to the teaser type of ShallowMovieFragment.
     */
    fun toTeaserFromTitle(teaser: ShallowMovieFragment.Teaser): EntityTeaser {
        return EntityTeaser(
            label = EntityLabel(
                text = teaser.label?.text.orEmpty(),
                backgroundColor = teaser.label?.backgroundColor.orEmpty(),
            ),
        )
    }

    /**
     * Same mapping again, for the teaser type of ShallowProgramFragment.
     */
    fun toTeaserFromSubtitle(teaser: ShallowProgramFragment.Teaser): EntityTeaser {
        return EntityTeaser(
            label = EntityLabel(
                text = teaser.label?.text.orEmpty(),
                backgroundColor = teaser.label?.backgroundColor.orEmpty(),
            ),
        )
    }

    fun toTeaserFromHeading(teaser: ShallowSeriesFragment.Teaser): EntityTeaser {
        return EntityTeaser(
            label = EntityLabel(
                text = teaser.label?.text.orEmpty(),
                backgroundColor = teaser.label?.backgroundColor.orEmpty(),
            ),
        )
    }

    /**
     * This is called only from toTeaserFromRef after its null check, so label is non-null here.
     * Its text and backgroundColor can still be null, and they default to empty strings.
     */
    private fun toLabel(label: EntityTeaserFragment.Label): EntityLabel {
        return EntityLabel(
            text = label.text.orEmpty(),
            backgroundColor = label.backgroundColor.orEmpty()
        )
    }
}
