/*
 * Holds the continue-watching result: optional entities, each node carrying required and optional
 * fragments.
 */
package app.fragments

data class ContinueWatchingStructureFragment(
    val entities: Entities?,
) {
    data class Entities(
        val nodes: List<Node?>?,
    )

    data class Node(
        val __typename: String,
        val shallowEntityFragment: ShallowEntityFragment,
        val progressableFragment: ProgressableFragment?
    )
}
