/*
 * Holds a parsed structure block: colors, overlay image, description, a link with title and page
 * path, and two node lists that each pair a __typename with fragment data.
 */
package app.fragments

data class AlleRexStructureFragment(
  val backgroundColor: String?,
  val overlayImageUrl: String?,
  val backgroundImages: BackgroundImages,
  val structures: Structures?,
  val link: Link2?,
  val textColor: String?,
  val description: String?,
) {
  data class BackgroundImages(
    val nodes: List<Node?>?,
  )

  data class Structures(
    val nodes: List<Node1?>,
  )

  data class Link2(
    val title: String?,
    val page: Page?,
  )

  data class Page(
    val path: String?,
  )

  data class Node(
    val __typename: String,
    val artFragment: ArtFragment,
  )

  /**
   * Only channelNavigationStructureFragment may be null here; structureFragment is always set.
   */
  data class Node1(
    val __typename: String,
    val channelNavigationStructureFragment: ChannelNavigationStructureFragment?,
    val structureFragment: StructureFragment,
  )
}
