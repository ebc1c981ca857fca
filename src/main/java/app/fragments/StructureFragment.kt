/*
 * Immutable data model for a structure record: a type-name string, an optional StructureType, an
 * optional list of entity nodes, and one nullable field per structure variant. The classes only
 * hold values, and Kotlin data classes supply equality, hashing, copy and toString. No code here
 * checks which variant fields are set or whether they match __typename. Nine of the ten variant
 * classes share the same four fields, so a reader of id, entityList, title or personalized must
 * first find a non-null variant.
 */
package app.fragments

import dk.tv2.tv2playtv.type.StructureType

data class StructureFragment(
  val __typename: String,
  val type: StructureType?,
  val entities: Entities?,
  val onChannelNavigationDeckStructure: OnChannelNavigationDeckStructure?,
  val onCategoryNavigationDeckStructure: OnCategoryNavigationDeckStructure?,
  val onStackPanelStructure: OnStackPanelStructure?,
  val onTileViewStructure: OnTileViewStructure?,
  val onAlleRexStructure: OnAlleRexStructure?,
  val onContinueWatchingStructure: OnContinueWatchingStructure?,
  val onContinueWatchingStructureForKids: OnContinueWatchingStructureForKids?,
  val onFavoritePanelStructure: OnFavoritePanelStructure?,
  val onSearchPanelStructure: OnSearchPanelStructure?,
  val onLivePanelStructure: OnLivePanelStructure?
) {
  /**
   * Both the list and each element may be null, so readers must handle a missing list, an empty
   * list and null entries separately.
   */
  data class Entities(
    val nodes: List<Node?>?
  )

  /**
   * Pairs a node's own type name with its ShallowEntityFragment, which is never null here.
   */
  data class Node(
    val __typename: String,
    val shallowEntityFragment: ShallowEntityFragment
  )

  data class OnChannelNavigationDeckStructure(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  data class OnCategoryNavigationDeckStructure(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  data class OnStackPanelStructure(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  data class OnTileViewStructure(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  data class OnAlleRexStructure(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  data class OnContinueWatchingStructure(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  data class OnContinueWatchingStructureForKids(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  data class OnFavoritePanelStructure(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  data class OnSearchPanelStructure(
    val id: String,
    val entityList: String?,
    val title: String?,
    val personalized: Boolean?
  )

  /**
   * Unlike the other variants, this one has no personalized field.
   */
  data class OnLivePanelStructure(
    val id: String,
    val entityList: String?,
    val title: String?
  )
}
