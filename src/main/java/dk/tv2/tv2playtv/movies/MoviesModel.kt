package dk.tv2.tv2playtv.movies

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Genre
import dk.tv2.tv2playtv.apollo.entity.page.Page
import io.reactivex.Single

/**
 * The movies of a page, grouped by genre, that MoviesPresenter shows.
 */
interface MoviesModel {
    fun loadContent(page: Page): Single<List<Pair<Genre, List<Entity>>>>
}
