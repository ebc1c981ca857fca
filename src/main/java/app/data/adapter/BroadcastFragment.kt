/*
 * Holds a broadcast's EPG fields together with entity and tag fragments read from the same JSON
 * object.
 */
package app.data.adapter

data class BroadcastFragment(
  val __typename: String,
  val epgEntries: EpgEntries?,
  val epgUpdateInterval: Int?,
  val entityFragment: EntityFragment,
  val tagsFragment: TagsFragment,
) {
  data class EpgEntries(
    val nodes: List<Node?>?,
  )

  data class Node(
    val __typename: String,
    val epgFragment: EpgFragment,
  )
}
