/*
 * Image of a banner background, given only by its URL.
 */
package dk.tv2.tv2playtv.apollo.banners

data class Image(
    val url: String
)
