/*
 * Plain data holder in which every field may be null, and the teaser list may hold null entries.
 */
package app.fragments

// Teasers in Channel
data class ChannelNavigationStructureFragment(
    val title: String?,
    val teasers: List<Teaser?>?,
    val presentationView: String?,
) {
    data class Teaser(
        val __typename: String,
        val teaserFragment: TeaserFragment
    )
}
