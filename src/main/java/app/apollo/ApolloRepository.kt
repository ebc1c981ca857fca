/*
 * Passes info box requests straight through to the injected PlayRepository, adding no caching or
 * mapping.
 */
package app.apollo

import io.reactivex.rxjava3.core.Single
import app.playapi.query.PlayRepository
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox

class ApolloRepository(
    private val apolloClient: PlayRepository
) {
    fun getInfoBox(): Single<InfoBox> {
        return apolloClient.observeInfoBox()
    }
}
