/*
 * Bundles an object's type name with two fragments read from it.
 */
package app.data.adapter

data class EventFragment(
  val __typename: String,
  val entityFragment: EntityFragment,
  val tagsFragment: TagsFragment,
)
