/*
 * Label on a banner: its text and its background color.
 */
package dk.tv2.tv2playtv.apollo.banners

data class Label(
    val text: String,
    val backgroundColor: String
)
