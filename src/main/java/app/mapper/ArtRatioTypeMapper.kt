/*
 * Translates the generated ratio enum into the entity ratio enum by case-insensitive name match,
 * else UNSPECIFIED.
 */
package app.mapper

import dk.tv2.tv2playtv.apollo.entity.entity.ArtRatioType
import dk.tv2.tv2playtv.type.ArtRatioType as TypeArtRatioType

fun TypeArtRatioType.toArtRatioType(): ArtRatioType {
    ArtRatioType.values().forEach {
        if (it.name.equals(this.name, ignoreCase = true)) {
            return it
        }
    }
    return ArtRatioType.UNSPECIFIED
}
