/*
 * Results arrive split by kind, with series, episodes and movies each shown through its own call,
 * beside clear and an empty state.
 */
package dk.tv2.tv2playtv.search

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.common.base.view.BaseView

/**
 * The search screen that SearchPresenter drives.
 */
interface SearchView : BaseView {
    fun clear()

    fun showSeries(series: List<Entity.Vod.Series>)

    fun showEpisodes(episodes: List<Entity.Vod.Episode>)

    fun showMovies(movies: List<Entity.Vod.Movie>)

    fun showEmpty()
}
