/*
 * Loads one structure's panel through PanelLoader and routes its entities to one of several
 * LiveData streams, depending on the page type and the content. It also handles the options popup
 * for continue-watching items. loadStructure must run first, because it stores the structure id,
 * page type and tracking data that refreshPanels, onOverlayAction and the popup actions reuse.
 * setCurrentEntity remembers a selected item, and onOptionSelected then plays it, marks it watched
 * or removes it, and forgets it; the last two refetch the panel from the network.
 */
package dk.tv2.tv2playtv.structurepage

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.LiveData
import app.content.BaseErrorViewModel
import app.home.panels.ContinueWatchingRepository
import app.home.panels.PanelLoader
import app.livedata.EventLiveData
import app.playback.cache.ProgressTracker
import analytics.AdobeDataMapper
import app.lanmevel.mapRestricted
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.adobe.model.AdobePageName
import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.icid.IcIdData

@HiltViewModel
class StructurePageViewModel @Inject constructor(
    private val panelUseCase: PanelLoader,
    adobeService: AdobeService,
    private val continueWatchingUseCase: ContinueWatchingRepository,
    private val episodeProgressHolder: ProgressTracker,
    errorResolver: ErrorResolver
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val _titleLive = EventLiveData<String>()
    private val _seriesLive = EventLiveData<Pair<List<Entity>, IcIdData>>()
    private val _movieLive = EventLiveData<Pair<List<Entity>, IcIdData>>()
    private val _continueWatchingLive = EventLiveData<List<Entity>>()
    private val _panelsLive = EventLiveData<List<Entity>>()
    private val _selectedEntityLive = EventLiveData<Pair<Entity, IcIdData>>()
    private val _selectedVodIdLive = EventLiveData<String>()
    private val loading = EventLiveData<Boolean>()

    val titleLive: LiveData<String> = _titleLive
    val seriesLive: LiveData<Pair<List<Entity>, IcIdData>> = _seriesLive
    val movieLive: LiveData<Pair<List<Entity>, IcIdData>> = _movieLive
    val continueWatchingLive: LiveData<List<Entity>> = _continueWatchingLive
    val panelsLive: LiveData<List<Entity>> = _panelsLive
    val selectedEntityLive: LiveData<Pair<Entity, IcIdData>> = _selectedEntityLive
    val selectedVodIdLive: LiveData<String> = _selectedVodIdLive
    val progressLive: LiveData<Boolean> = loading

    /**
     * Stays null until loadStructure runs; until then refreshPanels and onOverlayAction do
     * nothing.
     */
    private var structureId: String? = null
    private var currentEntity: Entity.Vod? = null
    private val adobeService: AdobeService = adobeService

    private var pageType = "series"
    private var icIdData = IcIdData()
    private var selectedIcIdData = IcIdData()

    //region Panel content
    fun loadStructure(structureId: String, pageType: String, icIdData: IcIdData) {
        this.structureId = structureId
        this.pageType = pageType
        this.icIdData = icIdData
        panelUseCase.loadPanel(structureId, getCachePolicy(icIdData.structureType)).subscribeMaybeWithHandler(
            { panel ->
                loading.postValue(false)
                updateTitle(panel)
                distributePanel(panel, pageType)
            },
            { exception -> handleError(exception) }
        )
        // The page view is tracked as soon as the request is issued, whether or not the panel
        // loads.
        trackPageView()
    }

    fun refreshPanels() {
        loadPanelFromNetwork()
    }

    private fun getCachePolicy(structureType: String): PlayCachePolicy =
        if (structureType == StructureType.CONTINUE_DECK.value) {
            PlayCachePolicy.NETWORK_ONLY
        } else {
            PlayCachePolicy.NORMAL_CACHE
        }

    override fun onOverlayAction() {
        // Retries the last structure with the same type and tracking data, which also records
        // another page view.
        structureId?.let { loadStructure(it, pageType, icIdData) }
    }

    /**
     * Unlike loadStructure, this always skips the cache and tracks no page view.
     */
    private fun loadPanelFromNetwork() {
        structureId?.let {
            panelUseCase.loadPanel(it, PlayCachePolicy.NETWORK_ONLY).subscribeMaybeWithHandler(
                { panel ->
                    loading.postValue(false)
                    updateTitle(panel)
                    distributePanel(panel, pageType)
                },
                { exception -> handleError(exception) }
            )
        }
    }

    private fun distributePanel(panel: Panel, pageType: String) {
        // AlleRex panels are flattened from their non-empty child rows, other entity panels use
        // their own list, and a non-entity panel posts nothing at all.
        val entities = when (panel) {
            is Panel.EntitiesPanel.AlleRexPanel ->
                flattenEntities(panel.alleRexPanels.filterIsInstance<Panel>())
            is Panel.EntitiesPanel -> panel.entities.filterIsInstance<Entity>()
            else -> return
        }
        val panelType = panel.structureType.value
        // Tracking data for the emitted rows: the path gains the see-more segment, structureNumber
        // resets to 0 and teaserType becomes the panel's structure type. The stored icIdData
        // itself is not changed.
        val data = icIdData.copy(
            path = withSeeMore(icIdData.path),
            structureNumber = 0,
            teaserType = panelType
        )
        // Branches are tried in order and only the first match posts: a movie page wins over any
        // content, then series, then continue-watching panels, then everything else. An empty list
        // posts nothing.
        when {
            entities.isNotEmpty() && pageType == "movie" -> {
                _movieLive.postValue(entities to data)
            }
            // Only the first element is checked, so a mixed list is classified by that one entry.
            entities.isNotEmpty() && entities.first() is Entity.Vod.Series -> {
                _seriesLive.postValue(entities to data)
            }
            entities.isNotEmpty() && panel is Panel.EntitiesPanel.ContinueWatchingPanel -> {
                // Continue-watching rows go through mapRestricted and carry no IcIdData, unlike
                // the movie and series streams.
                _continueWatchingLive.postValue(entities.mapRestricted())
            }
            entities.isNotEmpty() -> {
                _panelsLive.postValue(entities)
            }
        }
    }

    private fun flattenEntities(list: List<Panel>): List<Entity> {
        val entityRows =
            list.filterIsInstance<Panel.EntitiesPanel>()
                .filter { it.entities.isNotEmpty() }
        // Rows keep their order and each row's entities stay in sequence, so the rows [a, b] and
        // [c] give [a, b, c].
        return entityRows.map { it.entities }.flatten().filterIsInstance<Entity>()
    }

    /**
     * The root path gets no extra slash: "/" becomes "/" plus the see-more name, while "/shows"
     * becomes "/shows/" plus that name.
     */
    private fun withSeeMore(path: String) =
        when (path) {
            "/" -> path + AdobePageName.SEE_MORE.customName
            else -> "$path/${AdobePageName.SEE_MORE.customName}"
        }

    private fun updateTitle(panel: Panel) {
        if (panel is Panel.EntitiesPanel.AlleRexPanel) {
            val structureTitle = panel.structureTitle
            val title = if (structureTitle.isEmpty()) panel.title else structureTitle
            _titleLive.postValue(title)
        } else {
            _titleLive.postValue(panel.title)
        }
    }
    //endregion

    //region Adobe
    private fun trackPageView() {
        adobeService.trackStructurePage(
            icIdData.structureTitle,
            AdobeDataMapper.map(icIdData)
        )
    }
    //endregion

    //region Handle Options popup
    fun onOptionSelected(option: String) {
        // Any option other than the two known keys, including an unknown one, plays the current
        // entity.
        when (option) {
            "removeOption" -> unmarkWatched()
            "markOption" -> markWatched()
            else -> playEntity()
        }
    }

    private fun playEntity() {
        currentEntity?.let {
            selectedIcIdData.presentationTitle = it.common.presentationTitle
            // These assignments change the IcIdData object passed to setCurrentEntity, so the
            // caller's instance also sees the new title and structure type.
            selectedIcIdData.structureType = StructureType.CONTINUE_DECK_PROGRAM_PAGE.value
            // Episodes are replaced by their series, and movies and programs are copied with
            // autoplay set to false. Other Vod types pass through unchanged.
            val entity = when (it) {
                is Entity.Vod.Episode -> it.series
                is Entity.Vod.Movie -> it.copy(common = it.common.copy(autoplay = false))
                is Entity.Vod.Program -> it.copy(common = it.common.copy(autoplay = false))
                else -> it
            }
            selectEntity(entity, selectedIcIdData)
        }
        // Cleared whether or not an entity was set, so each popup action applies to one selection
        // only.
        currentEntity = null
    }

    private fun markWatched() {
        currentEntity?.let {
            val guid = it.common.guid
            adobeService.trackContinueWatched(it.common.presentationTitle)
            // Progress is reset and the panel refetched only on success; errors go to an empty
            // handler and are ignored.
            continueWatchingUseCase.removeFromContinueWatching(guid).subscribeMaybeWithHandler(
                {
                    episodeProgressHolder.resetProgress(guid)
                    loadPanelFromNetwork()
                },
                { }
            )
        }
        currentEntity = null
    }

    private fun unmarkWatched() {
        currentEntity?.let { vod ->
            val guid = vod.common.guid
            adobeService.trackContinueRemove(vod.common.presentationTitle)
            // The result of loadPanelByGuid is not used; success only triggers a network refetch
            // of this panel.
            continueWatchingUseCase.loadPanelByGuid(guid).subscribeMaybeWithHandler(
                { loadPanelFromNetwork() },
                { }
            )
        }
        currentEntity = null
    }
    //endregion

    fun selectEntity(entity: Entity, icIdData: IcIdData) {
        _selectedEntityLive.postValue(entity to icIdData)
    }

    fun setCurrentEntity(item: Any, icIdData: IcIdData) {
        selectedIcIdData = icIdData
        (item as? Entity.Vod)?.let {
            currentEntity = it
            val id = when (it) {
                is Entity.Vod.Episode -> it.seriesTitle
                else -> it.common.presentationTitle
            }
            _selectedVodIdLive.postValue(id)
        }
    }
}
