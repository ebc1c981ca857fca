/*
 * Background of a banner's content: an image and a color string.
 */
package dk.tv2.tv2playtv.apollo.banners

data class Background(
    val image: Image,
    val color: String
)
