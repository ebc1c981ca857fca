/*
 * Holds a kids' continue-watching list as nullable nodes, each pairing a type name with fragment
 * data.
 */
package app.fragments

data class ContinueWatchingStructureForKidsFragment(
  val entities: Entities?
) {
  data class Entities(
    val nodes: List<Node?>?
  )

  data class Node(
    val __typename: String,
    val shallowEntityFragment: ShallowEntityFragment,
    val progressableFragment: ProgressableFragment?
  )
}
