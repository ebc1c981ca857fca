package app.fragments

/**
 * Link and page are both nullable, so reaching path takes two null checks.
 */
data class StackPanelStructureFragment(
  val link: Link?,
) {
  data class Link(
    val title: String?,
    val page: Page?,
  )

  data class Page(
    val path: String?,
  )
}
