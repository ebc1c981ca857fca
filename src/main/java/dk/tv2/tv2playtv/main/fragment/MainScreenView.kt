/*
 * Declares what MainScreenPresenter asks of the main screen: the menu pages, navigation to fixed
 * sections or to a path, header transitions, the adult warning, content visibility, focus,
 * navigation locking, login state and child lock setup.
 */
package dk.tv2.tv2playtv.main.fragment

import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The main screen (menu headers and content) that MainScreenPresenter drives.
 */
interface MainScreenView : BaseView {
    fun showNavigationItems(pages: List<Page>)

    fun navigateToHome()

    fun navigateToSport()

    fun navigateToNews()

    fun navigateToLive()

    fun navigateToPath(path: String)

    fun onTransitionStart()

    fun onTransitionStopped()

    fun showAdultWarning()

    fun hideContent()

    fun showPrimaryContent()

    fun restoreFocus()

    fun disableNavigation()

    fun unlockNavigation()

    fun hideHeaders()

    fun showLoggedIn()

    fun showLoggedOut()

    fun initChildLock()
}
