package dk.tv2.tv2playtv.auth.logout

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import io.reactivex.rxjava3.core.Single

/**
 * Where LogoutPresenter loads the account page's panel and the user's favourites from.
 */
interface LogoutModel {
    fun loadPanel(): Single<Panel>

    fun loadFavorites(): Single<List<Entity>>
}
