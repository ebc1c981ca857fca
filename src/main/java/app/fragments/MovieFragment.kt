/*
 * Holds the typed data for a movie: scalar fields plus small nested classes. The classes that pair
 * __typename with a fragment object keep the concrete type name next to the fragment's own data.
 * The nodes classes hold a list that may be null and whose elements may each be null. Only
 * __typename, imageArt, posterArt and entityFragment are non-null.
 */
package app.fragments

data class MovieFragment(
  val __typename: String,
  val synopsis: String?,
  val genres: Genres?,
  val categories: Categories?,
  val contentProvider: ContentProvider2?,
  val firstPublicationDate: Double?,
  val parentalGuidance: ParentalGuidance2?,
  val progress: Progress2?,
  val imageArt: ImageArt,
  val posterArt: PosterArt,
  val teaser: Teaser?,
  val free: Boolean?,
  val whatsOnProductCode: String?,
  val isFavorite: Boolean?,
  val availableEnd: Double?,
  val detailsView: DetailsView?,
  val entityFragment: EntityFragment
) {
  /**
   * Both the list and each entry in it may be null, so callers must check both levels.
   */
  data class Genres(
    val nodes: List<String?>?
  )

  data class Categories(
    val nodes: List<String?>?
  )

  data class ContentProvider2(
    val __typename: String,
    val contentProviderFragment: ContentProviderFragment
  )

  data class ParentalGuidance2(
    val __typename: String,
    val parentalGuidanceFragment: ParentalGuidanceFragment
  )

  data class Progress2(
    val __typename: String,
    val progressFragment: ProgressFragment
  )

  data class Teaser(
    val __typename: String,
    val entityTeaserFragment: EntityTeaserFragment
  )

  data class ImageArt(
    val nodes: List<Node?>?
  )

  data class Node(
    val __typename: String,
    val artFragment: ArtFragment
  )

  /**
   * Node1 has the same fields as Node but is a distinct type, so ImageArt and PosterArt lists
   * cannot be swapped without converting their entries.
   */
  data class PosterArt(
    val nodes: List<Node1?>?
  )

  data class Node1(
    val __typename: String,
    val artFragment: ArtFragment
  )

  data class DetailsView(
    val __typename: String,
    val detailsViewFragment: DetailsViewFragment
  )
}
