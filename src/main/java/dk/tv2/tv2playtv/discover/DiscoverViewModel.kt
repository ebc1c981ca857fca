/*
 * Loads the panels of a discover page, exposes them to the fragment as LiveData and records page
 * tracking. showPage starts a fetch under the curated-page cache policy. Each panel goes through
 * withMoreVideos, and the result is published into sectionsState. getPanels hands out that same
 * stream as read-only LiveData, and click and error handling come from ContentItemClickViewModel.
 */
package dk.tv2.tv2playtv.discover

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.MainThread

import androidx.lifecycle.LiveData
import cache.CachePolicyFactory
import app.content.ContentItemClickViewModel
import app.home.panels.HomePanelRepository
import app.livedata.EventLiveData
import navigation.NavigationPathResolver
import app.preferences.HeaderTracker
import app.lanmevel.withMoreVideos
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.icid.PageTracker
import io.reactivex.rxjava3.core.Scheduler

@HiltViewModel
class DiscoverViewModel @Inject constructor(
    private val pageUseCase: HomePanelRepository,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
    private val icIdMenuFactory: PageTracker,
    navigationPathResolver: NavigationPathResolver,
    @MainThread private val scheduler: Scheduler,
    trackedBannersStorage: HeaderTracker
) : ContentItemClickViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {

    /**
     * Written only by loadPage; the read-only sections view keeps observers from posting values.
     */
    private val sectionsState: EventLiveData<List<Panel>> = EventLiveData()
    private val sections: LiveData<List<Panel>> = sectionsState

    fun getPanels(): LiveData<List<Panel>> = sections

    private fun loadPage(page: Page) {
        pageUseCase.fetchEntityPanels(page.path, CachePolicyFactory.create(PlayCachePolicy.CURATED_PAGE_CACHE))
            .subscribeOn(scheduler)
            .map {
                // The inner map works on the list: each panel is replaced by its withMoreVideos
                // result, keeping the order.
                it.map { panel -> panel.withMoreVideos() }
            }
            .doOnSubscribe { getOverlayCloseEvent().value = true }
            .doFinally { getOverlayCloseEvent().value = false }
            .subscribeMaybeWithHandler({ sectionsState.value = it }, { handleError(it) })
    }

    fun showPage(page: Page) {
        loadPage(page)

        // Tracking is sent as soon as the fetch starts, without waiting for its result.
        adobeService.trackPageData(page.path, icIdMenuFactory.toMap())
    }
}
