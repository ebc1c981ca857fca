package dk.tv2.tv2playtv.descriptionpage

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.common.extensions.imageUrl
import dk.tv2.tv2playtv.common.extensions.title
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeService
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl

class MovieDescriptionPresenter(
    errorResolver: ErrorResolver,
    adobeService: AdobeService
) : BasePresenterImpl<MovieDescriptionView>(errorResolver, adobeService), MovieDescriptionPresenterContract {

    override fun onViewReady(movie: Entity) {
        // The description comes from the entity-details fragment, while title and image are read
        // through extension helpers on the same entity.
        view {
            showTitle(movie.title())
            showDescription(movie.fragments().entityDetails().description())
            showImage(movie.imageUrl())
        }
    }
}
