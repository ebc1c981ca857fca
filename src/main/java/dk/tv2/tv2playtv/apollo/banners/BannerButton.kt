/*
 * Button on a banner; Content builds its default link from these two values.
 */
package dk.tv2.tv2playtv.apollo.banners

data class BannerButton(
    val url: String,
    val text: String
)
