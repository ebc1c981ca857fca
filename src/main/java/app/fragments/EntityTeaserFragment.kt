/*
 * Holds a teaser's optional watermark and its optional text label with background colour.
 */
package app.fragments

data class EntityTeaserFragment(
  val watermark: String?,
  val label: Label?
) {
  data class Label(
    val text: String?,
    val backgroundColor: String?
  )
}
