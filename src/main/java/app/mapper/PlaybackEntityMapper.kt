package app.mapper

import app.fragments.SeriesFragment
import dk.tv2.tv2playtv.apollo.entity.entity.PlaybackEntity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress

/**
 * A missing guid becomes an empty string. A null anywhere on the progress path gives
 * Progress.EMPTY.
 */
internal fun SeriesFragment.PlaybackEntity2.toPlaybackEntity() = PlaybackEntity(
    guid = this.guid ?: "",
    progress = this.progressableFragment?.progress?.progressFragment?.toProgress() ?: Progress.EMPTY
)
