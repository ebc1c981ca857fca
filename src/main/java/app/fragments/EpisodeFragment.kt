/*
 * Holds one episode's data as immutable values, with nested wrappers that each pair a __typename
 * string with a single fragment object. Only __typename, watched and entityFragment are required,
 * so callers must handle null for every other field.
 */
package app.fragments

/**
 * Data class equality and copy cover all constructor fields, including the nested wrappers.
 */
data class EpisodeFragment(val __typename: String, val series: Series?, val genres: Genres?, val categories: Categories?, val synopsis: String?, val seriesGuid: String?, val seriesTitle: String?, val seasonNumber: Int?, val episodeNumber: Int?, val parentalGuidance: ParentalGuidance2?, val contentProvider: ContentProvider2?, val firstPublicationDate: Double?, val duration: Int?, val progress: Progress2?, val teaser: Teaser?, val free: Boolean?, val watched: Boolean, val whatsOnProductCode: String?, val availableEnd: Double?, val detailsView: DetailsView?, val entityFragment: EntityFragment) {
  data class Series(val __typename: String, val shallowSeriesFragment: ShallowSeriesFragment)

  /**
   * Both the list and its entries may be null, so readers must check each level.
   */
  data class Genres(val nodes: List<String?>?)

  /**
   * Same null rules as Genres.
   */
  data class Categories(val nodes: List<String?>?)

  data class ParentalGuidance2(val __typename: String, val parentalGuidanceFragment: ParentalGuidanceFragment)

  data class ContentProvider2(val __typename: String, val contentProviderFragment: ContentProviderFragment)

  data class Progress2(val __typename: String, val progressFragment: ProgressFragment)

  data class Teaser(val __typename: String, val entityTeaserFragment: EntityTeaserFragment)

  data class DetailsView(val __typename: String, val detailsViewFragment: DetailsViewFragment)
}
