package dk.tv2.tv2playtv.search

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.Single

/**
 * The search that SearchPresenter runs for a typed text.
 */
interface SearchModel {
    fun search(text: String): Single<List<Entity>>
}
