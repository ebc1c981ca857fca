package dk.tv2.tv2playtv.utils.analytics.adobe

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.utils.analytics.adobe.segments.AdobePageName
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * The page and event tracking that the MVP presenters of another version report to, with the
 * members they call.
 */
interface AdobeAnalytics {
    fun trackPage(path: String)

    fun trackState(path: String)

    // The state path of an entity's page, for trackState.
    fun createState(entity: Entity, icIdData: IcIdData): String

    fun trackAddToFavorites(entity: Entity)

    // A page view of a path, with the guid of what it shows, for track.
    fun createPageView(path: String, icIdData: IcIdData, guid: String): String

    fun track(pageView: String)

    fun trackSearch(query: String, resultCount: Int)

    fun trackEntityClick(entity: Entity, pageName: AdobePageName)

    fun trackLoginSuccess()

    fun trackLoginError(errorMessage: String)
}
