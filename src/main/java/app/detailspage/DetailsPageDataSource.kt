/*
 * Supplies the details page for an id, asking the repository only when the details-page flag is
 * enabled and otherwise emitting a fixed default page without any lookup.
 */
package app.detailspage

import io.reactivex.rxjava3.core.Single
import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPage
import featureflag.DetailsPageFlag

class DetailsPageDataSource(private val apolloClientWrapper: PlayRepository,
                            private val detailsPageFeatureFlagProvider: DetailsPageFlag) {
    fun fetchDetailsPage(guid: String) =
        if (detailsPageFeatureFlagProvider.isEnabled()) {
            apolloClientWrapper.observeDetailsPage(guid)
        }
        else {
            Single.just(DetailsPage.default)
        }
}
