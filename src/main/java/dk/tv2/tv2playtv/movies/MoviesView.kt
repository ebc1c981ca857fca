/*
 * Declares what MoviesPresenter asks of the movies screen: the genre-grouped content with its
 * IcIdData, the focused entity, the title, and hiding the loading state.
 */
package dk.tv2.tv2playtv.movies

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Genre
import dk.tv2.tv2playtv.common.base.view.BaseView
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * The movies screen that MoviesPresenter drives.
 */
interface MoviesView : BaseView {
    fun updateSelection(entity: Entity)

    fun showContent(content: List<Pair<Genre, List<Entity>>>, icIdData: IcIdData)

    fun setTitle(title: String)

    fun hideLoading()
}
