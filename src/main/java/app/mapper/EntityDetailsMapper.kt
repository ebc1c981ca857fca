/*
 * Flattens the details view fragment into EntityDetails and replaces each null text with an empty
 * string.
 */
package app.mapper

import app.fragments.DetailsViewFragment
import dk.tv2.tv2playtv.apollo.entity.entity.EntityDetails
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.apollo.entity.entity.TeaserPlaybackState

/**
 * A missing label still yields an EntityLabel with two empty strings. A missing playback state
 * defaults to PLAY, and a present one is converted by toTeaserPlaybackState.
 */
internal fun DetailsViewFragment.toEntityDetails(): EntityDetails =
        EntityDetails(
                entityTitle = this.entityTitle ?: "",
                episodeTitle = this.episodeTitle ?: "",
                playbackLabel = this.playbackLabel ?: "",
                description = this.description ?: "",
                label = EntityLabel(
                                    text = this.label?.text ?: "",
                                    backgroundColor = this.label?.backgroundColor ?: ""),
                playbackState = this.playbackState?.toTeaserPlaybackState() ?: TeaserPlaybackState.PLAY,
                upcomingEpisodeLabel = this.upcomingEpisodeLabel ?: ""
        )
