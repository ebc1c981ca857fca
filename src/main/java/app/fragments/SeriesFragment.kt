/*
 * Holds a series' parsed fields as immutable data, with nested data classes for the object-valued
 * fields. Most nested classes pair a __typename string with the fragment data read for it.
 * seasonCount is required, unlike the nullable episodeCount.
 */
package app.fragments

data class SeriesFragment(
  val __typename: String,
  val synopsis: String?,
  val firstPublicationDate: Double?,
  val episodeCount: Int?,
  val seasonCount: Int,
  val titleArt: String?,
  val categories: Categories?,
  val genres: Genres?,
  val parentalGuidance: ParentalGuidance2?,
  val contentProvider: ContentProvider2?,
  val teaser: Teaser?,
  val isFavorite: Boolean?,
  val detailsView: DetailsView?,
  val playbackEntity: PlaybackEntity2?,
  val entityFragment: EntityFragment
) {
  /**
   * Categories and Genres wrap a nullable list whose entries may themselves be null.
   */
  data class Categories(
    val nodes: List<String?>?
  )

  data class Genres(
    val nodes: List<String?>?
  )

  data class ParentalGuidance2(
    val __typename: String,
    val parentalGuidanceFragment: ParentalGuidanceFragment
  )

  data class ContentProvider2(
    val __typename: String,
    val contentProviderFragment: ContentProviderFragment
  )

  data class Teaser(
    val __typename: String,
    val entityTeaserFragment: EntityTeaserFragment
  )

  data class DetailsView(
    val __typename: String,
    val detailsViewFragment: DetailsViewFragment
  )

  /**
   * Unlike the other nested classes, this one has a nullable fragment, alongside a nullable guid.
   */
  data class PlaybackEntity2(
    val __typename: String,
    val guid: String?,
    val progressableFragment: ProgressableFragment?
  )
}
