package navigation

import dk.tv2.tv2playtv.apollo.entity.page.Page

/**
 * Knows the paths of the main menu's pages, which MainViewModel sets for the current profile.
 */
class NavigationPathResolver {

    private var pages: List<Page.NavigationPage> = emptyList()

    fun setPages(pages: List<Page.NavigationPage>) {
        this.pages = pages
    }

    fun isNavigationPath(path: String): Boolean {
        return pages.any { it.path == path }
    }
}
