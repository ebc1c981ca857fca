/*
 * Season data in which only guid must be non-null.
 */
package app.fragments

data class SeasonFragment(
    val guid: String,
    val title: String?,
    val seasonNumber: Int?,
    val episodeCount: Int?
)
