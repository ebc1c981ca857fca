/*
 * Immutable model of an episode with mostly nullable metadata (series, season and episode numbers,
 * provider, two Double dates, teaser label and watermark) plus a required typename and entity
 * fragment.
 */
package app.fragments

data class ShallowEpisodeFragment(
    val __typename: String,
    val free: Boolean?,
    val synopsis: String?,
    val seriesGuid: String?,
    val seriesTitle: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val contentProvider: ContentProvider2?,
    val firstPublicationDate: Double?,
    val teaser: Teaser?,
    val availableEnd: Double?,
    val whatsOnProductCode: String?,
    val entityFragment: EntityFragment
) {
    data class ContentProvider2(
        val guid: String
    )

    data class Label2(
        val text: String?,
        val backgroundColor: String?
    )

    data class Teaser(
        val label: Label2?,
        val watermark: String?
    )
}
