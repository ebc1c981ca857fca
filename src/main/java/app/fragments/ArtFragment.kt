/*
 * Holds four nullable art fields: url, type, ratio and width.
 */
package app.fragments

import dk.tv2.tv2playtv.type.ArtRatioType

data class ArtFragment(
    val url: String?,
    val type: String?,
    val ratio: ArtRatioType?,
    val width: Int?
)
