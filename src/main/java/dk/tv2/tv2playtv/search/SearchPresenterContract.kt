package dk.tv2.tv2playtv.search

import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * What the search screen tells SearchPresenter.
 */
interface SearchPresenterContract {
    fun onDestroy()

    fun onSearchTextChanged(text: String)

    fun onEntityClicked(entity: Entity)
}
