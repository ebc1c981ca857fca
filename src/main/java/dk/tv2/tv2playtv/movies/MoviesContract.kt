package dk.tv2.tv2playtv.movies

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page

/**
 * What the movies screen tells MoviesPresenter.
 */
interface MoviesContract {
    fun clear()

    fun onItemSelected(entity: Entity)

    fun onViewReady(page: Page)
}
