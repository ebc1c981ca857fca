/*
 * Holds an optional progress value, whose Progress2 pairs a type name with its ProgressFragment.
 */
package app.fragments

data class ProgressableFragment(
  val progress: Progress2?,
) {
  data class Progress2(
    val __typename: String,
    val progressFragment: ProgressFragment,
  ) {
    /**
     * Prints as "Progress(...)" rather than using the class name Progress2.
     */
    override fun toString(): String =
        "Progress(__typename=$__typename, progressFragment=$progressFragment)"
  }
}
