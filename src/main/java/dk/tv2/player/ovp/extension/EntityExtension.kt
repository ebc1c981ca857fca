/*
 * Reads the parental rating from series, movie and episode assets; every other asset type,
 * including broadcasts and programs, yields -1.
 */
package dk.tv2.player.ovp.extension

import dk.tv2.player.core.apollo.data.Asset

internal fun Asset.getParentalRating(): Int =
    when (this) {
        is Asset.Vod.Series -> parentalGuidance.rating
        is Asset.Vod.Movie -> parentalGuidance.rating
        is Asset.Vod.Episode -> parentalGuidance.rating
        else -> -1
    }
