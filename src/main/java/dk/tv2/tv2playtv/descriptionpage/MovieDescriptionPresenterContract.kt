package dk.tv2.tv2playtv.descriptionpage

import dk.tv2.tv2playtv.apollo.entity.entity.Entity

/**
 * What the movie description screen asks of its presenter once its view is ready.
 */
interface MovieDescriptionPresenterContract {
    fun onViewReady(movie: Entity)
}
