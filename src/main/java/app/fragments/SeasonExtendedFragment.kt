/*
 * Holds a season's optional id, title, number and episode list, and each episode node pairs
 * __typename with an EpisodeFragment.
 */
package app.fragments

data class SeasonExtendedFragment(
    val id: String?,
    val title: String?,
    val seasonNumber: Int?,
    val episodes: Episodes?,
) {
    data class Episodes(val nodes: List<Node?>?)

    data class Node(
        val __typename: String,
        val episodeFragment: EpisodeFragment,
    )
}
