/*
 * Drives the search screen. search() either loads the default search page for an empty query or
 * runs a search and splits the returned map by SearchResultType into one LiveData per group.
 * onSearchTextSubmitted tracks the page and reloads that default page when none is held.
 * latestQuery is shared between a search call and its asynchronous reply, so only the reply for
 * the newest query is published. Errors go to the inherited handleError, and search and page
 * tracking go to AdobeService.
 */
package dk.tv2.tv2playtv.search

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cache.CachePolicyFactory
import app.content.ContentItemClickViewModel
import app.home.panels.HomePanelRepository
import app.livedata.EventLiveData
import login.LoginFacade
import navigation.NavigationPathResolver
import app.preferences.HeaderTracker
import app.search.SearchRepository
import app.lanmevel.isAvailableNow
import app.lanmevel.isLive
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchUseCase: SearchRepository,
    private val pageUseCase: HomePanelRepository,
    private val adobeService: AdobeService,
    private val profileManager: ProfileManager,
    private val loginProvider: LoginFacade,
    navigationPathResolver: NavigationPathResolver,
    errorResolver: ErrorResolver,
    trackedBannersStorage: HeaderTracker
) : ContentItemClickViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {

    /**
     * _emptyState and _noResults carry Unit as a signal rather than data. Each result stream
     * carries the list for its group, or null when the result map lacks that key.
     */
    private val _emptyState = EventLiveData<Any>()
    private val _noResults = EventLiveData<Any>()
    private val _topResults = EventLiveData<Any>()
    private val _episodeResults = EventLiveData<Any>()
    private val _liveResults = EventLiveData<Any>()
    private val _movieResults = EventLiveData<Any>()
    private val _focusPageResults = EventLiveData<Any>()
    private val _categoryResults = EventLiveData<Any>()
    /**
     * Plain MutableLiveData rather than an event stream; onSearchTextSubmitted reads its current
     * value to decide whether the search page still has to be loaded.
     */
    private val _pageResults = MutableLiveData<Any>()
    /**
     * Set at the start of every search() call, before any request is made, so a later reply can
     * tell whether its query is still the current one.
     */
    private var latestQuery = ""

    val emptyState: LiveData<Any> = _emptyState
    val noResults: LiveData<Any> = _noResults
    val topResults: LiveData<Any> = _topResults
    val episodeResults: LiveData<Any> = _episodeResults
    val liveResults: LiveData<Any> = _liveResults
    val movieResults: LiveData<Any> = _movieResults
    val focusPageResults: LiveData<Any> = _focusPageResults
    val categoryResults: LiveData<Any> = _categoryResults
    val pageResults: LiveData<Any> = _pageResults

    private fun requestProfileIfMissing() {
        // A user with valid credentials but a negative profile id has no chosen profile, and only
        // then is the inherited breadcrumb event posted.
        if (loginProvider.hasValidCredentials() && profileManager.getCurrentProfileId() < 0) {
            getBreadcrumbEvent().postValue(Unit)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun publishResults(resultMap: Map<SearchResultType, List<Entity>>) {
        // The empty state is signalled first for every result. Then either the per-group lists or
        // the no-results signal follows, depending on whether the map has any keys.
        _emptyState.postValue(Unit)
        if (resultMap.isNotEmpty()) {
            _topResults.postValue(resultMap[SearchResultType.TOP_RESULTS])
            // Each group except top results is narrowed to its expected Entity subtype, so other
            // entries under that key are dropped. A missing key posts null.
            _liveResults.postValue(resultMap[SearchResultType.LIVE]?.filterIsInstance<Entity.Event>())
            _episodeResults.postValue(resultMap[SearchResultType.EPISODES]?.filterIsInstance<Entity.Vod.Episode>())
            _movieResults.postValue(resultMap[SearchResultType.MOVIES]?.filterIsInstance<Entity.Vod.Movie>())
            _focusPageResults.postValue(resultMap[SearchResultType.FOCUS_PAGES]?.filterIsInstance<Entity.AlleRexTeaser>())
            _categoryResults.postValue(resultMap[SearchResultType.CATEGORIES]?.filterIsInstance<Entity.CategoryEntity>())
        } else {
            _noResults.postValue(Unit)
        }
    }

    private fun onSearchResult(query: String, resultMap: Map<SearchResultType, List<Entity>>) {
        // Counts distinct entities across all groups by common.id, because one item can appear in
        // several groups. Example: TOP_RESULTS [a, b] and MOVIES [b, c] give 3, not 4.
        val totalResults = resultMap.values.flatten().distinctBy { it.common.id }.size
        adobeService.trackSearch(query, totalResults)
        publishResults(resultMap)
    }

    private fun onSearchError(throwable: Throwable) {
        handleError(throwable)
    }

    fun onEntityClicked(entity: Entity) {
        // The overlay is tracked only for a live entity that is not yet available; every other
        // click does nothing here.
        if (entity.isLive && !entity.isAvailableNow()) {
            adobeService.trackLiveTeaserOverlay()
        }
    }

    private fun fetchSearchPage() {
        val policy = CachePolicyFactory.defaultPolicy()
        val link = "/soeg"
        // The fixed search path is fetched with the default cache policy, and the panels are
        // posted to pageResults unchanged.
        pageUseCase.fetchEntityPanels(link, policy).subscribeMaybe { _pageResults.postValue(it) }
    }

    /**
     * Used in place of the search page for child profiles: it posts empty lists to the top,
     * episode and movie groups and signals the empty state.
     */
    private fun clearResults() {
        _topResults.postValue(emptyList<Any>())
        _episodeResults.postValue(emptyList<Any>())
        _movieResults.postValue(emptyList<Any>())
        _emptyState.postValue(Unit)
    }

    fun search(query: String) {
        latestQuery = query
        // An empty query never reaches the search repository. Profiles that are not child profiles
        // get the default search page, and child profiles get cleared results.
        if (query.isEmpty()) {
            if (!profileManager.isCurrentProfileChild()) {
                fetchSearchPage()
            } else {
                clearResults()
            }
        } else if (query.length >= 1) {
            searchUseCase.searchAll(query).subscribeMaybeWithHandler({
                // A reply for an older query is dropped, so it can't overwrite newer results.
                if (query == latestQuery) {
                    @Suppress("UNCHECKED_CAST")
                    onSearchResult(query, it as Map<SearchResultType, List<Entity>>)
                }
            }, {
                // Errors bypass the latestQuery check, so a failure from an older request still
                // reaches handleError.
                onSearchError(it)
            })
        }
    }

    fun onSearchTextSubmitted(searchText: String) {
        requestProfileIfMissing()
        adobeService.trackPageByPath("/soeg")
        // pageResults holds whatever the panel fetch returned. It is read as a nullable List, so
        // both no value and an empty list lead to a fetch below, provided the text is blank and
        // the profile is not a child.
        @Suppress("UNCHECKED_CAST")
        val lastPageResults = pageResults.value as List<*>?
        if (searchText.isBlank() && (lastPageResults == null || lastPageResults.isEmpty()) && !profileManager.isCurrentProfileChild()) {
            fetchSearchPage()
        }
    }

    companion object
}
