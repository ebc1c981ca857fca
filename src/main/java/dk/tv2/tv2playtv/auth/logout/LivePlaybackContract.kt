package dk.tv2.tv2playtv.auth.logout

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The account page as LogoutPresenter fills it: the page's panel, the favourites and the profile
 * name.
 */
interface LivePlaybackContract : BaseView {
    fun showPanel(panel: Panel)

    fun hideLoading()

    fun showFavorites(favorites: List<Entity>)

    fun showProfileName(name: String)
}
