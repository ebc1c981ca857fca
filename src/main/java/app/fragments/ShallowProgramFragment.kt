/*
 * Models a program teaser as nested data classes; at the top level only the type name, image art,
 * poster art and entity fragment are non-null.
 */
package app.fragments

data class ShallowProgramFragment(
  val __typename: String,
  val free: Boolean?,
  val synopsis: String?,
  val genres: Genres?,
  val contentProvider: ContentProvider2?,
  val firstPublicationDate: Double?,
  val imageArt: ImageArt,
  val posterArt: PosterArt,
  val teaser: Teaser?,
  val availableEnd: Double?,
  val whatsOnProductCode: String?,
  val entityFragment: EntityFragment
) {
  data class ContentProvider2(
    val guid: String
  )

  data class Genres(
    val nodes: List<String?>?
  )

  data class ImageArt(
    val nodes: List<Node?>?
  )

  data class Label(
    val text: String?,
    val backgroundColor: String?
  )

  data class Node(
    val url: String?,
    val type: String?
  )

  /**
   * Has the same url and type fields as Node; Node lists image art while Node1 lists poster art.
   */
  data class Node1(
    val url: String?,
    val type: String?
  )

  data class PosterArt(
    val nodes: List<Node1?>?
  )

  data class Teaser(
    val label: Label?,
    val watermark: String?
  )
}
