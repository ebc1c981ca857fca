/*
 * Fills a movie description view from an Entity once the view reports it is ready. It reaches the
 * attached view through the base presenter's withView.
 */
package dk.tv2.tv2playtv.descriptionpage

import app.lanmevel.artUrl
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl

class MovieDescriptionPresenter(
    errorResolver: ErrorResolver,
    adobeService: AdobeService
) : BasePresenterImpl<MovieDescriptionView>(errorResolver, adobeService), MovieDescriptionPresenterContract {

    override fun onViewReady(movie: Entity) {
        // Title and description come from the entity's common part, the image from its art.
        withView {
            showTitle(movie.common.title)
            showDescription(movie.common.description)
            // artUrl is an extension from app.lanmevel, and its result goes straight to the view.
            showImage(movie.artUrl)
        }
    }
}
