/*
 * Drives the home screen. It loads the panels of a page and then its live broadcasts and info box,
 * and exposes the results as read-only LiveData. Focus callbacks record the selected VOD item, and
 * a chosen option then opens it, marks it watched or removes it from continue watching. The last
 * two reload the panels of the page stored by loadPage, so they only refresh after loadPage has
 * run. The selected item and its tracking data are shared state: each option handler consumes the
 * item and clears it.
 */
package dk.tv2.tv2playtv.home

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import android.net.Uri
import androidx.leanback.widget.Presenter
import androidx.lifecycle.LiveData
import app.popups.PopUpEventsStore
import cache.CachePolicyFactory
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox.Companion.isValid
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.icid.PageTracker
import app.apollo.ApolloRepository
import app.livedata.EventLiveData
import login.LoginFacade
import navigation.NavigationPathResolver
import ui.presenter.EntityViewHolder
import app.playback.cache.ProgressTracker
import app.preferences.HeaderTracker
import app.preferences.InfoBoxRepository
import app.home.panels.ContinueWatchingRepository
import app.home.panels.HomePanelRepository
import app.content.ContentItemClickViewModel
import java.util.concurrent.TimeUnit

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val pageUseCase: HomePanelRepository,
    private val liveBroadcastsUseCase: PopUpEventsStore,
    private val infoBoxUseCase: ApolloRepository,
    private val adobeService: AdobeService,
    private val icIdMenuFactory: PageTracker,
    private val infoBoxStorage: InfoBoxRepository,
    private val profileManager: ProfileManager,
    private val loginProvider: LoginFacade,
    private val continueWatchingUseCase: ContinueWatchingRepository,
    private val episodeProgressHolder: ProgressTracker,
    navigationPathResolver: NavigationPathResolver,
    errorResolver: ErrorResolver,
    trackedBannersStorage: HeaderTracker
) : ContentItemClickViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {

    /**
     * Private holders that are written with postValue, so results can come from background
     * threads; each one is exposed below under a read-only LiveData type.
     */
    private val infoBoxData = EventLiveData<InfoBox>()
    private val loadingState = EventLiveData<Boolean>()
    private val titleData = EventLiveData<Pair<List<Entity.Broadcast>, IcIdData>>()
    private val panelsData = EventLiveData<List<Any>>()
    private val selectedIdData = EventLiveData<String>()
    private val focusData = EventLiveData<Unit>()
    private val unfocusData = EventLiveData<Unit>()

    val infoBoxLiveData: LiveData<InfoBox> = infoBoxData
    val progressLiveData: LiveData<Boolean> = loadingState
    val titleLiveData: LiveData<Pair<List<Entity.Broadcast>, IcIdData>> = titleData
    val panelsLiveData: LiveData<List<Any>> = panelsData
    val selectedIdLiveData: LiveData<String> = selectedIdData
    val focusLiveData: LiveData<Unit> = focusData
    val unfocusLiveData: LiveData<Unit> = unfocusData


    /**
     * doFinally runs after success, empty result or error alike, so the spinner always stops.
     * Broadcasts and the info box load only once the panels have finished, and again on every
     * reload.
     */
    private fun loadPanels(page: Page) {
        pageUseCase.fetchEntityPanels(
                page.path,
                CachePolicyFactory.create(PlayCachePolicy.CURATED_PAGE_CACHE)
            ).doOnSubscribe {
                loadingState.postValue(true)
            }.doFinally {
                loadingState.postValue(false)
                loadLiveBroadcasts()
                loadInfoBox()
            }.subscribeMaybe { panels -> panelsData.postValue(panels) }
    }

    private fun loadInfoBox() {
        // && binds tighter than ||, so the info box loads when credentials are invalid, or when
        // the profile is neither default nor child. For example, a logged-in default profile gets
        // no info box, while a logged-out user does.
        if (!loginProvider.hasValidCredentials() || profileManager.isCurrentProfileNotDefault() && !profileManager.isCurrentProfileChild()) {
            // The info box is posted three seconds after it arrives.
            infoBoxUseCase.getInfoBox().delay(3, TimeUnit.SECONDS).subscribeMaybe {
                // A box is posted only if it is valid and the storage reports its id as new.
                if (it.isValid() && infoBoxStorage.isNew(it.id)) {
                    infoBoxData.postValue(it)
                }
            }
        }
    }

    private fun loadLiveBroadcasts() {
        liveBroadcastsUseCase.getBroadcasts().subscribeMaybeWithHandler(
            {
                // Broadcast titles are tagged with the root path "/" for tracking.
                titleData.postValue(it to IcIdData(path = "/"))
            },
            // Errors are ignored
            { }
        )
    }

    /**
     * Opens the selected item, or does nothing if no item is selected. The tracking title is the
     * series title for episodes and the presentation title otherwise.
     */
    private fun updateVodEntity() {
        val entity = selectedVod ?: return
        icIdData.presentationTitle = if (entity is Entity.Vod.Episode) {
            entity.seriesTitle
        } else {
            entity.common.presentationTitle
        }
        icIdData.structureType = StructureType.CONTINUE_DECK_PROGRAM_PAGE.value

        // Episodes open their series; movies and programs open with autoplay off
        val episode = when (entity) {
            is Entity.Vod.Episode -> entity.series
            is Entity.Vod.Movie -> entity.copy(common = entity.common.copy(autoplay = false))
            is Entity.Vod.Program -> entity.copy(common = entity.common.copy(autoplay = false))
            else -> entity
        }
        onItemClicked(episode, icIdData)
        // Clearing the item keeps a repeated option from acting on it again.
        selectedVod = null
    }

    /**
     * Sends analytics before the mutation. On success it resets the stored progress for the guid
     * and reloads the page so the deck updates, and errors are ignored.
     */
    private fun markAsWatched() {
        selectedVod?.let {
            val guid = it.common.guid
            adobeService.trackContinueWatched(it.common.presentationTitle)
            // removeFromContinueWatching runs the mark-as-watched mutation.
            continueWatchingUseCase.removeFromContinueWatching(guid).subscribeMaybeWithHandler({
                episodeProgressHolder.resetProgress(guid)
                currentPage?.let { page -> loadPanels(page) }
            }, { })
        }
        // The item is cleared at once, without waiting for the mutation to finish.
        selectedVod = null
    }

    /**
     * Same flow as markAsWatched, but without the progress reset.
     */
    private fun removeFromContinueWatching() {
        selectedVod?.let {
            val guid = it.common.guid
            adobeService.trackContinueRemove(it.common.presentationTitle)
            // loadPanelByGuid runs the remove-from-continue-watching mutation.
            continueWatchingUseCase.loadPanelByGuid(guid).subscribeMaybeWithHandler(
                { currentPage?.let { page -> loadPanels(page) } }
                , { })
        }
        selectedVod = null
    }

    /**
     * currentPage is set by loadPage. selectedVod is set by onItemSelected and cleared by the
     * option handlers. holderFocused suppresses repeated focus events.
     */
    private var currentPage: Page? = null
    private var selectedVod: Entity.Vod? = null
    private var holderFocused: Boolean = false
    private var icIdData = IcIdData()

    /**
     * Any option string other than the two names opens the item.
     */
    fun onOptionSelected(option: String) {
        when (option) {
            "removeOption" -> removeFromContinueWatching()
            "markOption" -> markAsWatched()
            else -> updateVodEntity()
        }
    }

    fun onUrlSelected(url: String) {
        val path = Uri.parse(url)?.path
        onItemClicked(path ?: "", IcIdData())
    }

    /**
     * Tracking data is stored for every item, but a non-VOD item leaves the previous selection in
     * place.
     */
    fun onItemSelected(item: Any, icIdData: IcIdData) {
        this.icIdData = icIdData
        if (item !is Entity.Vod) return
        selectedVod = item
        val s = if (item is Entity.Vod.Episode) item.seriesTitle else item.common.presentationTitle
        selectedIdData.postValue(s)
    }

    /**
     * Focus is posted once, when focus moves onto an entity holder from elsewhere. Unfocus is
     * posted every time any other holder, or null, takes focus.
     */
    fun onHolderFocusChanged(holder: Presenter.ViewHolder?) {
        if (holder is EntityViewHolder) {
            if (!holderFocused) {
                holderFocused = true
                focusData.postValue(Unit)
            }
        } else {
            holderFocused = false
            unfocusData.postValue(Unit)
        }
    }

    /**
     * Stores the page for later reloads and sends the page-tracking data before loading.
     */
    fun loadPage(page: Page) {
        currentPage = page
        val icIdData = icIdMenuFactory.toMap()
        adobeService.trackPageData(
                page.path,
                icIdData
        )
        loadPanels(page)
    }

    /**
     * Reloads the current page, and does nothing if no page has been loaded.
     */
    override fun onOverlayAction() {
        currentPage?.let { loadPage(it) }
    }


}
