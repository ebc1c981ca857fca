/*
 * Holds one movie's fragment data as immutable values: nullable scalars plus nested wrappers for
 * genres, art node lists and progress, and for provider and parental guidance, which each pair a
 * __typename with another fragment.
 */
package app.data.adapter

data class MovieFragment(
  val __typename: String,
  val synopsis: String?,
  val genres: Genres?,
  val tags: List<String?>?,
  val contentProvider: ContentProvider?,
  val parentalGuidance: ParentalGuidance2?,
  val firstPublicationDate: Double?,
  val progress: Progress2?,
  val imageArt: ImageArt,
  val posterArt: PosterArt,
  val entityFragment: EntityFragment
) {
  data class Genres(
    val nodes: List<String?>?
  )

  /**
   * Node and Node1 share fields but are distinct types, so image art and poster art node lists
   * can't be mixed.
   */
  data class Node(
    val url: String?,
    val type: String?
  )

  data class Node1(
    val url: String?,
    val type: String?
  )

  data class ContentProvider(
    val __typename: String,
    val contentProviderFragment: ContentProviderFragment
  )

  data class ParentalGuidance2(
    val __typename: String,
    val parentalGuidanceFragment: ParentalGuidanceFragment
  )

  data class Progress2(
    val position: Int?,
    val duration: Int?
  )

  data class PosterArt(
    val nodes: List<Node1?>?
  )

  data class ImageArt(
    val nodes: List<Node?>?
  )
}
