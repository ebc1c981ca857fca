/*
 * Holds a series selection as immutable data: a required __typename and embedded entityFragment,
 * plus optional provider, category, genre and teaser groups whose inner lists may themselves
 * contain null entries.
 */
package app.fragments

data class ShallowSeriesFragment(
  val __typename: String,
  val contentProvider: ContentProvider2?,
  val categories: Categories?,
  val genres: Genres?,
  val teaser: Teaser?,
  val entityFragment: EntityFragment,
) {
  data class ContentProvider2(
    val guid: String,
  )

  data class Categories(
    val nodes: List<String?>?,
  )

  data class Genres(
    val nodes: List<String?>?,
  )

  data class Teaser(
    val label: Label2?,
    val watermark: String?,
  )

  data class Label2(
    val text: String?,
    val backgroundColor: String?,
  )
}
