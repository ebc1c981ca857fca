package app.fragments

/**
 * Link2 and page are both nullable, so reaching path takes two null checks.
 */
data class StackPanelStructureFragment(
  val link: Link2?,
) {
  data class Link2(
    val title: String?,
    val page: Page2?,
  )

  data class Page2(
    val path: String?,
  )
}
