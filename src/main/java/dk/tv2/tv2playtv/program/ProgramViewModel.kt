/*
 * Drives a program page. load stores the path and tracking data, checks the profile, requests
 * panels through ProgramPanelLoader, starts a refresh ticker and tracks the page view. Results are
 * observed on the main-thread scheduler and posted to EventLiveData fields exposed as read-only
 * LiveData. For the item context menu, selectVod must run first to store the item; handleOption
 * then opens, marks or removes that item and clears it. Mark and remove reload the current page
 * when they succeed, and errors go to the inherited handleError.
 */
package dk.tv2.tv2playtv.program

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.di.MainThread
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import analytics.AdobeDataMapper
import androidx.lifecycle.LiveData
import app.preferences.HeaderTracker
import app.content.ContentItemClickViewModel
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.live.data.EpgViewData
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.icid.IcIdData
import java.util.concurrent.TimeUnit
import app.livedata.EventLiveData
import login.LoginFacade
import navigation.NavigationPathResolver
import app.playback.cache.ProgressTracker
import app.home.panels.ContinueWatchingRepository

@HiltViewModel
class ProgramViewModel @Inject constructor(
    private val model: ProgramPanelLoader,
    private val continueWatchingUseCase: ContinueWatchingRepository,
    private val adobeService: AdobeService,
    @MainThread private val scheduler: Scheduler,
    errorResolver: ErrorResolver,
    navigationPathResolver: NavigationPathResolver,
    trackedBannersStorage: HeaderTracker,
    private val loginProvider: LoginFacade,
    private val profileManager: ProfileManager,
    private val episodeProgressHolder: ProgressTracker,
) : ContentItemClickViewModel(
    navigationPathResolver = navigationPathResolver,
    trackedBannersStorage = trackedBannersStorage,
    errorResolver = errorResolver,
    adobeService = adobeService,
) {

    /**
     * Stays null until load runs; overlay retries and reloads after a mark or remove do nothing
     * while it is null.
     */
    private var currentPath: String? = null
    /**
     * Set by selectVod, read by the handleOption actions and cleared after each of them.
     */
    private var selectedVod: Entity.Vod? = null
    private var pageIcIdData: IcIdData = IcIdData()
    private var selectedIcIdData: IcIdData = IcIdData()

    private val titleState = EventLiveData<ProgramInfo>()
    private val panelsState = EventLiveData<List<Panel>>()
    private val pendingState = EventLiveData<Boolean>()
    private val refreshState = EventLiveData<Unit>()
    private val vodTitleState = EventLiveData<String>()

    val titleLive: LiveData<ProgramInfo> = titleState
    val panelsLive: LiveData<List<Panel>> = panelsState
    val pendingLive: LiveData<Boolean> = pendingState
    val refreshLive: LiveData<Unit> = refreshState
    val vodTitleLive: LiveData<String> = vodTitleState
    private var currentTitle: String = ""

    fun load(path: String, icIdData: IcIdData) {
        currentPath = path
        pageIcIdData = icIdData
        checkProfileRequired()
        loadPanels(path)
        startRefreshTimer()
        trackPageView(path, icIdData)
    }

    /**
     * Any option other than the remove and mark constants opens the selected item.
     */
    fun handleOption(option: String) {
        when (option) {
            REMOVE_OPTION -> removeSelectedVod()
            MARK_OPTION -> markSelectedVod()
            else -> openSelectedVod()
        }
    }

    /**
     * A non-Vod item leaves the previous selection in place but still replaces selectedIcIdData.
     * For episodes, the view is given the series title.
     */
    fun selectVod(item: Any, icIdData: IcIdData) {
        selectedIcIdData = icIdData
        (item as? Entity.Vod)?.let {
            selectedVod = it
            vodTitleState.postValue(
                if (it is Entity.Vod.Episode) it.seriesTitle else it.common.presentationTitle
            )
        }
    }

    override fun onOverlayAction() {
        currentPath?.let { loadPanels(it) }
    }

    /**
     * EPG entries go to onEpgClicked; every other item uses the base click handling.
     */
    override fun onItemClicked(item: Any?, icIdData: IcIdData) {
        when (item) {
            is EpgViewData -> onEpgClicked(item, icIdData)
            else -> super.onItemClicked(item, icIdData)
        }
    }

    private fun checkProfileRequired() {
        // A user with valid credentials whose current profile id is negative triggers the
        // breadcrumb event.
        if (loginProvider.hasValidCredentials() && profileManager.getCurrentProfileId() < 0) {
            getBreadcrumbEvent().postValue(Unit)
        }
    }

    private fun loadPanels(path: String) {
        // observeOn moves the result to the main-thread scheduler before the success or error
        // handler runs.
        subscribeMaybeWithHandler(
            requestSingle = model.loadPanels(path).observeOn(scheduler),
            handleSuccessDataFunc = ::onPanelsLoaded,
            handleErrorFunc = ::onPanelsLoadError,
        )
    }

    /**
     * Forwards to the subscribeMaybeWithHandler that takes a Single as receiver; the JvmName gives
     * this wrapper its own JVM method name.
     */
    @JvmName("subscribeRequestWithHandler")
    private fun <T : Any> subscribeMaybeWithHandler(requestSingle: Single<T>, handleSuccessDataFunc: (T) -> Unit, handleErrorFunc: (Throwable) -> Unit) =
        requestSingle.subscribeMaybeWithHandler(handleSuccessDataFunc, handleErrorFunc)

    private fun onPanelsLoaded(result: Pair<String, List<Panel>>) {
        val (title, panels) = result
        currentTitle = title
        publishTitle(title)
        // Posts the overlay close event with false before the panels are published.
        getOverlayCloseEvent().postValue(false)
        panelsState.postValue(panels)
    }

    private fun onPanelsLoadError(error: Throwable) {
        handleError(error)
    }

    /**
     * Episodes open their series, and movies and programs open as copies with autoplay turned off.
     * selectedIcIdData is filled in before the click so that tracking describes the opened item.
     */
    private fun openSelectedVod() {
        selectedVod?.let { vod ->
            val itemToOpen = when (vod) {
                is Entity.Vod.Episode -> vod.series
                is Entity.Vod.Movie -> vod.copy(common = vod.common.copy(autoplay = false))
                is Entity.Vod.Program -> vod.copy(common = vod.common.copy(autoplay = false))
                else -> vod
            }
            selectedIcIdData.apply {
                presentationTitle = if(vod is Entity.Vod.Episode)
                    vod.seriesTitle
                else
                    vod.common.presentationTitle
                structureType = StructureType.CONTINUE_DECK_PROGRAM_PAGE.value
                // Episodes report the SERIES type because the series is what opens; other items
                // report their own type name.
                teaserType = if (vod is Entity.Vod.Episode) EntityType.SERIES.value else vod.common.type.name
            }
            onItemClicked(itemToOpen, selectedIcIdData)
        }
        selectedVod = null
    }

    private fun markSelectedVod() {
        selectedVod?.let { vod ->
            val guid = vod.common.guid
            // Tracking is sent before the request, so it is recorded even if the removal fails.
            adobeService.trackContinueWatched(vod.common.presentationTitle)
            subscribeMaybeWithHandler(
                requestSingle = continueWatchingUseCase.removeFromContinueWatching(guid),
                handleSuccessDataFunc = { onVodMarked(guid, it) },
                handleErrorFunc = ::onMarkError,
            )
        }
        selectedVod = null
    }

    private fun onVodMarked(guid: String, success: Boolean) {
        // Clears the locally held progress for this guid before the page reloads.
        episodeProgressHolder.resetProgress(guid)
        currentPath?.let { loadPanels(it) }
    }

    private fun onMarkError(error: Throwable) {
        handleError(error)
    }

    private fun removeSelectedVod() {
        selectedVod?.let { vod ->
            val guid = vod.common.guid
            adobeService.trackContinueRemove(vod.common.presentationTitle)
            // loadPanelByGuid runs the remove-from-continue-watching mutation.
            subscribeMaybeWithHandler(
                requestSingle = continueWatchingUseCase.loadPanelByGuid(guid),
                handleSuccessDataFunc = ::onVodRemoved,
                handleErrorFunc = ::onRemoveError,
            )
        }
        selectedVod = null
    }

    private fun onVodRemoved(success: Boolean) {
        currentPath?.let { loadPanels(it) }
    }

    private fun onRemoveError(error: Throwable) {
        handleError(error)
    }

    private fun startRefreshTimer() {
        // The first tick comes after 30 seconds and then every 30 seconds after that. Each tick
        // only posts refreshState and does not reload panels here.
        val refreshFlowable = Observable.interval(
            REFRESH_INTERVAL_SECONDS,
            REFRESH_INTERVAL_SECONDS,
            TimeUnit.SECONDS,
        ).observeOn(scheduler)
        refreshFlowable.subscribeFlowable(::onRefreshTick)
    }

    private fun onRefreshTick(ticks: Long) {
        refreshState.postValue(Unit)
    }

    private fun trackPageView(path: String, icIdData: IcIdData) {
        // The tracking data is converted by AdobeDataMapper before it is sent with the path.
        adobeService.trackPathPage(path = path, icId = AdobeDataMapper.map(icIdData))
    }

    private fun publishTitle(title: String) {
        titleState.postValue(ProgramInfo(title))
    }

    companion object {
        private const val REMOVE_OPTION = "removeOption"
        private const val MARK_OPTION = "markOption"
        private const val REFRESH_INTERVAL_SECONDS = 30L
    }
}
