/*
 * Supplies the live screen with channel rows and curated panels. refreshData, run by reloadContent
 * or onOverlayAction, fetches panels for "/live" under the curated-page cache policy and
 * subscribes to the broadcast stream. Each broadcast emission is filtered to the listed channels,
 * turned into (logo, title, EPG view data) triples and posted, and then panels are fetched again.
 * Results leave through EventLiveData fields exposed as plain LiveData. EPG entries are clicked
 * through here, and all other items go to the base class.
 */
package dk.tv2.tv2playtv.live

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.LiveData
import cache.CachePolicyFactory
import app.content.ContentItemClickViewModel
import app.home.panels.HomePanelRepository
import app.livedata.EventLiveData
import navigation.NavigationPathResolver
import app.popups.PopUpEventsStore
import app.preferences.HeaderTracker
import app.lanmevel.toEpgViewData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.live.data.EpgViewData
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.icid.PageTracker

@HiltViewModel
class LiveViewModel @Inject constructor(
    private val liveBroadcastsUseCase: PopUpEventsStore,
    private val pageUseCase: HomePanelRepository,
    private val adobeService: AdobeService,
    private val icIdMenuFactory: PageTracker,
    errorResolver: ErrorResolver,
    navigationPathResolver: NavigationPathResolver,
    trackedBannersStorage: HeaderTracker,
) : ContentItemClickViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {
    /**
     * The mutable event holders stay private, and the fragment sees only the read-only LiveData
     * views declared below.
     */
    private val broadcastsLiveData = EventLiveData<List<Triple<String, String, List<EpgViewData>>>>()
    private val panelsLiveData = EventLiveData<List<Panel>>()

    val broadcasts: LiveData<List<Triple<String, String, List<EpgViewData>>>> = broadcastsLiveData
    val panels: LiveData<List<Panel>> = panelsLiveData

    /**
     * Output follows the incoming order, keeping only broadcasts whose guid is in
     * CHANNEL_IDS. An empty result posts nothing, so rows already shown stay instead of being
     * cleared.
     */
    private fun publishBroadcasts(broadcasts: List<Entity.Broadcast>) {
        // For example, incoming guids TV2, XYZ and TV2NEWS yield two triples in that order: TV2,
        // then TV2NEWS. Each triple maps every EPG entry against its own broadcast.
        val broadcastPerChannel = broadcasts
            .filter { it.common.guid in CHANNEL_IDS }
            .map { broadcast ->
                Triple(
                    broadcast.contentProviderLogo,
                    broadcast.common.title,
                    broadcast.epgs.map { epg -> epg.toEpgViewData(broadcast) }
                )
            }

        if (broadcastPerChannel.isNotEmpty()) {
            broadcastsLiveData.post(broadcastPerChannel)
        }
    }

    private fun refreshData() {
        loadPanels()
        subscribeBroadcasts()
    }

    private fun loadPanels() {
        pageUseCase.fetchHomePanels(
                "/live",
                CachePolicyFactory.create(
                    PlayCachePolicy.CURATED_PAGE_CACHE
                )
            ).subscribeMaybe { panels ->
            panelsLiveData.post(panels)
        }
    }

    private fun subscribeBroadcasts() {
        // Clearing the inherited disposables first drops the previous broadcast subscription, so
        // repeated refreshes do not stack subscriptions.
        disposables.clear()
        disposables.add(
            liveBroadcastsUseCase.getBroadcasts()
                .subscribe(
                    { broadcasts ->
                        publishBroadcasts(broadcasts)
                        // Panels are fetched again on every broadcast emission, in addition to the
                        // fetch in refreshData, so a refresh whose stream emits loads panels at
                        // least twice.
                        loadPanels()
                    },
                    {
                        // Errors are ignored
                    }
                )
        )
    }

    fun trackPageView() {
        // The page is tracked under "/live" with the map built by icIdMenuFactory.
        adobeService.trackPageData("/live", icIdMenuFactory.toMap())
    }

    override fun onCleared() {
        // Subscriptions are ended before the base class clean-up runs.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Only EpgViewData is routed to onEpgClicked; every other item, including null, falls through
     * to the base handler.
     */
    override fun onItemClicked(item: Any?, icIdData: IcIdData) =
        when (item) {
            is EpgViewData -> onEpgClicked(item, icIdData)

            else -> super.onItemClicked(item, icIdData)
        }

    override fun onOverlayAction() {
        refreshData()
    }

    fun reloadContent() {
        refreshData()
    }

    companion object {
        /**
         * Guids are compared by exact, case-sensitive string equality with broadcast.common.guid.
         * A broadcast whose guid is not listed never reaches the screen.
         */
        private val CHANNEL_IDS = listOf(
            "TV2",
            "TV2NEWS",
            "TV2SPORT",
            "TV2SPORTX",
            "TV2ECHO",
            "HAYU",
            "OIII",
            "TV2CHARLIE",
            "TV2FRI",
            "PLAY1",
            "PLAY2",
            "PLAY3"
        )
    }
}
