/*
 * Holds the parsed deck fields, and each Teaser pairs a __typename with its TeaserFragment.
 */
package app.fragments

data class CategoryNavigationDeckStructureFragment(
  val title: String?,
  val teasers: List<Teaser?>?,
  val presentationView: String?,
) {
  data class Teaser(
    val __typename: String,
    val teaserFragment: TeaserFragment,
  )
}
