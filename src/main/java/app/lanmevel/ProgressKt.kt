package app.lanmevel

import dk.tv2.tv2playtv.apollo.entity.entity.Progress

/** True once at least 95 % of the duration has been reached. */
fun Progress.isNearlyComplete(): Boolean =
    duration > 0 && (position * 100) / duration >= 95
