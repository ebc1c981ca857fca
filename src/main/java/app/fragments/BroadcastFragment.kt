/*
 * Immutable model of a broadcast: a required logo and entity fragment, plus a nullable EPG entry
 * list and teaser that each wrap another fragment.
 */
package app.fragments

data class BroadcastFragment(
    val __typename: String,
    val scalableLogo: ScalableLogo2,
    val epgEntries: EpgEntries?,
    val teaser: Teaser?,
    val entityFragment: EntityFragment
) {
    /**
     * Both the list and each of its elements can be null, so readers must check at two levels.
     */
    data class EpgEntries(
        val nodes: List<Node?>?
    )

    data class Node(
        val __typename: String,
        val epgFragment: EpgFragment
    )

    data class ScalableLogo2(
        val regular: String
    )

    data class Teaser(
        val __typename: String,
        val entityTeaserFragment: EntityTeaserFragment
    )
}
