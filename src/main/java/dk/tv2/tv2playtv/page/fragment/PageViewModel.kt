/*
 * Backs a page screen: load fetches a path's panels and posts them while a loading flag is raised,
 * and setItem remembers a chosen Vod so a later option can open it, mark it watched or remove it
 * from continue watching. Page analytics are sent on each load. The stored path lets mark and
 * remove reload the same page once their request succeeds. Results reach the view through four
 * LiveData streams fed by private EventLiveData fields. setItem must come before onOptionSelected,
 * since each option handler acts on the stored Vod and then clears it.
 */
package dk.tv2.tv2playtv.page.fragment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import cache.CachePolicyFactory
import app.content.ContentItemClickViewModel
import app.home.panels.ContinueWatchingRepository
import app.home.panels.HomePanelRepository
import app.livedata.EventLiveData
import login.LoginFacade
import navigation.NavigationPathResolver
import app.playback.cache.ProgressTracker
import analytics.AdobeDataMapper
import app.preferences.HeaderTracker
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.icid.PageTracker

@HiltViewModel
class PageViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    private val pageUseCase: HomePanelRepository,
    navigationPathResolver: NavigationPathResolver,
    private val adobeService: AdobeService,
    private val icIdMenuFactory: PageTracker,
    private val continueWatchingUseCase: ContinueWatchingRepository,
    trackedBannersStorage: HeaderTracker,
    private val loginProvider: LoginFacade,
    private val profileManager: ProfileManager,
    private val episodeProgressHolder: ProgressTracker
) : ContentItemClickViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {


    /**
     * Only setItem replaces this object; load receives its own icIdData but does not store it.
     * trackContinueWatching writes the title, structure type and teaser type into whichever object
     * setItem passed last.
     */
    private lateinit var icIdData: IcIdData
    private val refreshSignal = EventLiveData<Unit>()

    private val panelsSignal = EventLiveData<List<Pair<Panel, String>>>()
    private val vodIdSignal = EventLiveData<String>()
    private val loadingState = EventLiveData<Boolean>()

    val refreshSignalView: LiveData<Unit> = refreshSignal
    val panelsView: LiveData<List<Pair<Panel, String>>> = panelsSignal
    val vodIdView: LiveData<String> = vodIdSignal
    val progress: LiveData<Boolean> = loadingState

    init {
        icIdData = IcIdData()
    }

    /**
     * Set by setItem for Vod items only and cleared by every option handler, so each selection
     * serves exactly one option.
     */
    private var selectedVod: Entity.Vod? = null

    /**
     * Stored by load; while it is still null, mark and remove skip the reload.
     */
    private var currentPath: String? = null

    /**
     * Any string other than the two constants, including an unknown one, opens the selected item.
     */
    fun onOptionSelected(option: String) {
        when (option) {
            MARK_OPTION -> markWatched()
            REMOVE_OPTION -> removeFromContinueWatching()
            else -> trackContinueWatching()
        }
    }

    fun onEnter() {
        showLoginPromptIfNeeded()
    }

    /**
     * The icIdData is replaced even when item is not a Vod; in that case selectedVod keeps its old
     * value and no title is posted.
     */
    fun setItem(item: Any, icIdData: IcIdData) {
        this.icIdData = icIdData

        val vod = item as? Entity.Vod
        if (vod != null) {
            selectedVod = vod
            // Episodes show their series title, and every other Vod shows its presentation title.
            val title = if (vod is Entity.Vod.Episode) {
                vod.seriesTitle
            } else {
                vod.common.presentationTitle
            }

            vodIdSignal.postValue(title)
        }
    }

    fun load(path: String, icIdData: IcIdData) {
        // The path is stored before loading so that later mark or remove callbacks reload this
        // same page.
        currentPath = path
        trackPage(path, icIdData)
        signalRefresh()
        loadPage(path)
    }

    private fun trackContinueWatching() {
        val vod = selectedVod
        if (vod != null) {
            val title = if (vod is Entity.Vod.Episode) {
                vod.seriesTitle
            } else {
                vod.common.presentationTitle
            }

            // Episodes are reported as SERIES because they open their series; a Movie, for
            // example, reports its own type name.
            val vodType = if (vod is Entity.Vod.Episode) {
                EntityType.SERIES.value
            } else {
                vod.common.type.name
            }

            // Episodes open their series. Movies and programs are copied with autoplay set to
            // false. Other Vods are passed on unchanged.
            val assetId =
                if (vod is Entity.Vod.Episode) {
                    vod.series
                } else if (vod is Entity.Vod.Movie) {
                    vod.copy(common = vod.common.copy(autoplay = false))
                } else if (vod is Entity.Vod.Program) {
                    vod.copy(common = vod.common.copy(autoplay = false))
                } else {
                    vod
                }

            // onItemClicked receives the updated object, so it carries the continue deck structure
            // type and these values.
            icIdData.presentationTitle = title
            icIdData.structureType = StructureType.CONTINUE_DECK_PROGRAM_PAGE.value
            icIdData.teaserType = vodType

            onItemClicked(assetId, icIdData)
        }

        selectedVod = null
    }

    private fun markWatched() {
        val vod = selectedVod
        if (vod != null) {
            val assetId = vod.common.guid
            adobeService.trackContinueWatched(vod.common.presentationTitle)
            // Only the first callback resets the stored progress and reloads the page; the empty
            // second callback leaves the page as it is when the request fails.
            continueWatchingUseCase.removeFromContinueWatching(assetId).subscribeMaybeWithHandler(
                {
                    episodeProgressHolder.resetProgress(assetId)
                    currentPath?.let { loadPage(it) }

                },
                { })
        }

        selectedVod = null
    }

    private fun showLoginPromptIfNeeded() {
        // Fires only for a user with valid credentials whose current profile id is negative, for
        // example -1.
        if (loginProvider.hasValidCredentials() && profileManager.getCurrentProfileId() < 0) {
            getBreadcrumbEvent().postValue(Unit)
        }
    }

    private fun removeFromContinueWatching() {
        val vod = selectedVod
        if (vod != null) {
            val assetId = vod.common.guid
            adobeService.trackContinueRemove(vod.common.presentationTitle)
            // The current page is reloaded in the first callback; failures go to the empty second
            // callback and change nothing.
            continueWatchingUseCase.loadPanelByGuid(assetId).subscribeMaybeWithHandler({
                currentPath?.let { loadPage(it) }
            }, { })
        }

        selectedVod = null
    }

    private fun loadPage(path: String) {
        // The loading flag goes true on subscribe and back to false in doFinally, so it resets
        // whether the fetch succeeds, fails or is disposed.
        pageUseCase.fetchEntityPanels(path, CachePolicyFactory.defaultPolicy())
            .doOnSubscribe { loadingState.postValue(true) }
            .doFinally { loadingState.postValue(false) }
            .subscribeMaybe {
                publishPanels(it, path)
            }
    }

    private fun publishPanels(data: List<Panel>, path: String) {
        // Each panel is paired with the page path; three panels fetched for /sport, for example,
        // become three pairs that each end in /sport.
        val pageData = data.map { it to path }
        panelsSignal.postValue(pageData)
    }

    private fun trackPage(path: String, icIdData: IcIdData) {
        // With entityNumber -1, the menu map is sent only for the four listed paths: /boern
        // through trackPageData and the other three through trackIfEnabled, while any other path
        // sends nothing. With any other entityNumber, the mapped icIdData is sent for every path.
        if (icIdData.entityNumber == -1) {
            val menus = icIdMenuFactory.toMap()
            when (path) {
                "/nyheder",
                "/kategorier",
                "/sport" -> adobeService.trackIfEnabled(path, menus)
                "/boern" -> adobeService.trackPageData(path, menus)
            }

        } else {
            adobeService.trackPageData(path, AdobeDataMapper.map(icIdData))
        }

    }

    private fun signalRefresh() {
        refreshSignal.postValue(Unit)
    }

    companion object {
        private const val REMOVE_OPTION = "removeOption"
        private const val MARK_OPTION = "markOption"
    }

}
