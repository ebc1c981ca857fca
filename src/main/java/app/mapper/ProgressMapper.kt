/*
 * Maps a progress fragment to Progress, treating a missing position or duration as 0.
 */
package app.mapper

import app.fragments.ProgressFragment
import dk.tv2.tv2playtv.apollo.entity.entity.Progress

fun ProgressFragment.toProgress(): Progress =
    Progress(
        position = this.position ?: 0,
        duration = this.duration ?: 0
    )
