/*
 * Drives the main fragment's navigation, profile, login, consent and header state, and publishes
 * each change through LiveData fields that the fragment observes. Construction loads feature
 * flags, applies the stored profile's navigation pages and loads profiles. initialize() then
 * checks consents, subscribes once to network and login changes, and registers with the profile
 * manager, which later calls onProfileChanged. Page changes pass to the page tracker together with
 * a reload flag that login changes and refreshOnResume set and that each page change clears.
 */
package dk.tv2.tv2playtv.main.fragment

import io.reactivex.rxjava3.core.Scheduler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bus.LoginBus
import dk.tv2.android.login.consent.Consents
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.featureflag.usecase.FeatureFlagUseCase
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceStatusUseCase
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager as ProfileManagerImpl
import dk.tv2.tv2playtv.utils.datastore.profile.ResettableStore
import dk.tv2.tv2playtv.utils.icid.PageTracker
import app.livedata.EventLiveData
import app.di.MainThread
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import login.LoginFacade
import navigation.NavigationPathResolver
import network.NetworkStatusMonitor
import app.profile.avatars.ProfileManager
import timber.log.Timber
import app.content.BaseErrorViewModel

/**
 * ViewModel for the main fragment.
 * Exposes navigation, profile, login, service status and consent state as LiveData events.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
        private val networkAvailabilityProvider: NetworkStatusMonitor,
        private val serviceStatusUseCase: ServiceStatusUseCase,
        private val loginProvider: LoginFacade,
        private val loginBus: LoginBus,
        private val profileUseCase: ProfileManager,
        private val profileManager: ProfileManagerImpl,
        @MainThread private val scheduler: Scheduler,
        private val navigationPathResolver: NavigationPathResolver,
        private val icIdMenuFactory: PageTracker,
        private val featureFlagUseCase: FeatureFlagUseCase,
        errorResolver: ErrorResolver,
        private val adobeService: AdobeService
)  : BaseErrorViewModel(errorResolver, adobeService), ResettableStore {

    /**
     * Last path passed to onPageChanged, used only to spot a repeated navigation to the login
     * page.
     */
    private var currentPath: String = ""
    /**
     * Passed to the page tracker on the next page change and then cleared, so only the first
     * navigation after a login change or resume carries true.
     */
    private var reloadPending = false
    /**
     * Becomes true only once a consents result arrives, so a failed request leaves it false and
     * the next initialize() asks again.
     */
    private var consentsChecked = false
    private var changesObserved = false

    // --- OUTPUT EVENTS (consumed by the fragment) ---

    private val headersHiddenState = MutableLiveData<Boolean>()
    /**
     * Holds the inverse of connectivity: true when the network is reported down.
     */
    val headersHiddenEvent: LiveData<Boolean> = headersHiddenState

    private val currentProfileState = EventLiveData<Profile>()
    val currentProfileEvent: LiveData<Profile> = currentProfileState

    private val loggedOutState = EventLiveData<Unit>()
    val loggedOutEvent: LiveData<Unit> = loggedOutState

    private val sectionTitleState = EventLiveData<String>()
    val sectionTitleEvent: LiveData<String> = sectionTitleState

    private val menuVisibleState = EventLiveData<Boolean>()
    val menuVisibleEvent: LiveData<Boolean> = menuVisibleState

    private val navigationPagesState = EventLiveData<List<Page.NavigationPage>>()
    val navigationPagesEvent: LiveData<List<Page.NavigationPage>> = navigationPagesState

    private val noProfilesState = EventLiveData<Unit>()
    val noProfilesEvent: LiveData<Unit> = noProfilesState

    // Other state events
    private val profilesState = MutableLiveData<List<*>>()
    /**
     * Filled by reload() with the service status result; an empty result goes to noProfilesEvent
     * instead.
     */
    val profilesEvent: LiveData<List<*>> = profilesState

    private val favouritesState = EventLiveData<List<String>>()
    val favouritesEvent: LiveData<List<String>> = favouritesState

    private val activeProfileState = EventLiveData<Profile>()
    val activeProfileEvent: LiveData<Profile> = activeProfileState

    private val consentsState = EventLiveData<Consents>()
    val consentsEvent: LiveData<Consents> = consentsState

    private val profileSelectedState = EventLiveData<Unit>()
    /**
     * Fires after a refresh found exactly one profile and switching to it succeeded.
     */
    val pendingEvent: EventLiveData<Unit> = profileSelectedState


    /**
     * Navigation comes from the locally stored profile before any network result, so pages are set
     * even when loadProfiles does nothing for a logged-out user.
     */
    init {
        loadFeatureFlags()
        applyCurrentProfile()
        loadProfiles()
    }

    /**
     * Performs initial setup: consents, network and login observation and the profile listener.
     */
    fun initialize() {
        // initialize() also runs again from onOverlayAction; the network and login subscriptions
        // last until onCleared, so they are made only once.
        checkConsents()
        if (!changesObserved) {
            changesObserved = true
            observeNetworkState()
            observeLoginState()
        }
        // Called on every initialize(), unlike the guarded subscriptions above; onCleared removes
        // the listener.
        profileManager.addListener(this)
        menuVisibleState.setValue(true)
    }

    /**
     * Reloads main fragment state.
     */
    fun reload() {
        loadFeatureFlags()
        // Success goes through storeProfiles, and failure fires noProfilesEvent just as an empty
        // result does.
        serviceStatusUseCase.getServiceStatus().subscribeMaybeWithHandler(
                { onMessagesLoaded(it) },
                { onMessagesError(it) })
        checkNoProfiles()
    }

    private fun onMessagesLoaded(messages: List<*>) {
        storeProfiles(messages)
    }

    private fun onMessagesError(it: Throwable) {
        noProfilesState.setValue(Unit)
    }

    private fun checkConsents() {
        // Child profiles never trigger the consents request, and once a result has arrived it is
        // not requested again.
        if (!consentsChecked && !profileManager.isCurrentProfileChild()) {
            loginProvider.getConsents().subscribeMaybeWithHandler(
                { handleConsents(it) },
                { logError(it) })
        }
    }

    private fun handleConsents(consents: Consents) {
        consentsChecked = true
        // An empty consents set marks the check done but publishes nothing.
        if (with(Consents) { consents.isEmpty() }) {
            return
        }

        consentsState.setValue(consents)
    }

    private fun checkNoProfiles() {
        if (loginProvider.hasValidCredentials()) {
            // With valid credentials, a negative current profile id means no profile is chosen, so
            // the breadcrumb event from the base view model fires.
            if (profileManager.getCurrentProfileId() < 0) {
                getBreadcrumbEvent().setValue(Unit)
            }
        }
    }

    private fun observeLoginState() {
        // Delivered on the injected main-thread scheduler because LiveData setValue must run on
        // the main thread; stream errors are ignored.
        loginBus.loginStateChanges()
                .observeOn(scheduler).subscribeFlowableWithHandler({ onLoginState(it) }, { })
    }

    private fun onLoginState(isLoggedIn: Boolean) {
        reloadPending = true
        if (!isLoggedIn) {
            loggedOutState.setValue(Unit)
        } else {
            // Logging in resets the title to the home section name that selectSection also uses
            // for "/".
            sectionTitleState.setValue("Forside")
        }
    }

    private fun observeNetworkState() {
        networkAvailabilityProvider.observeConnectivity().subscribeObservable({ updateHeadersVisibility(it) }, null)
    }

    private fun updateHeadersVisibility(isConnected: Boolean) {
        headersHiddenState.setValue(!isConnected)
    }

    /**
     * Marks a pending reload and refreshes the profiles.
     */
    fun refreshOnResume() {
        reloadPending = true
        // refreshProfiles does nothing without valid credentials, yet reloadPending stays set for
        // the next page change.
        refreshProfiles()
    }

    /**
     * Changes the section title when a new page is selected.
     * @param path the path of the navigation item.
     */
    fun selectSection(path: String) {
        // Several paths share a title, for example "/udforsk" and "/programmer" both give
        // "Udforsk"; unknown paths leave the current title unchanged.
        when (path) {
            "/", "/index" ->
                sectionTitleState.setValue("Forside")

            "/live" ->
                sectionTitleState.setValue("Live TV")

            "/udforsk", "/programmer" ->
                sectionTitleState.setValue("Udforsk")

            "/nyheder" -> sectionTitleState.setValue("Nyheder")

            "/sport" -> sectionTitleState.setValue("Sport")

            else -> { }
        }
    }

    /**
     * Reacts to page changes and updates navigation state.
     * @param pagePath the path of the page.
     */
    fun onPageChanged(pagePath: String) {
        // Tracks the login button only on arrival at "/login" from another path; calling again
        // with "/login" while already there sends nothing.
        if (pagePath == "/login" && pagePath != currentPath) {
            adobeService.trackUserInteraction("tv2.login.login button")
        }

        // Reads the flag before it is reset below, so the first page change after login or resume
        // reports true and the next one reports false.
        icIdMenuFactory.navigate(pagePath, reloadPending)

        setCurrentPath(pagePath)
        reloadPending = false
    }

    /** Triggered when the headers fragment becomes hidden. */
    fun onHeaderHidden(state: Boolean) {
        // Only a false state hides the menu; true is ignored here and handled by onHeaderShown.
        if (!state) {
            menuVisibleState.setValue(false)
        }
    }

    /** Triggered when the headers fragment becomes visible. */
    fun onHeaderShown(state: Boolean) {
        if (state) {
            menuVisibleState.setValue(true)
        }
    }

    private fun setCurrentPath(path: String) {
        currentPath = path
    }

    private fun loadFeatureFlags() {
        // Passes viewModelScope, so any work launched in it is tied to the view model's lifetime.
        featureFlagUseCase.loadFeatureFlags("androidtv",
                "3.2.0",
                viewModelScope)
    }

    private fun logError(error: Throwable) {
        Timber.e(error)
    }

    private fun storeProfiles(profiles: List<*>) {
        if (profiles.isEmpty()) {
            noProfilesState.setValue(Unit)
        } else {
            profilesState.setValue(profiles)
        }
    }

    private fun applyCurrentProfile() {
        applyProfileNavigation(profileManager.getCurrentProfile())
    }

    private fun applyProfileNavigation(profile: Profile) {
        activeProfileState.setValue(profile)

        // A restricted profile sees only the children page, while others see home, live TV and
        // categories; the same list goes to the resolver and to observers so both agree.
        val navigationItems = if (profile.restricted) {
            listOf(Page.childrenPage)
        } else {
            listOf(Page.homePage, Page.liveTvPage, Page.categoriesPage)
        }

        navigationPathResolver.setPages(navigationItems)
        navigationPagesState.setValue(navigationItems)

        publishProfileState()
    }

    private fun loadProfiles() {
        if (loginProvider.hasValidCredentials()) {
            profileUseCase.loadProfilesAndSelect().subscribeMaybeWithHandler({ handleInitialProfiles(it) },
                    { logError(it) })
        }
    }

    private fun refreshProfiles() {
        if (loginProvider.hasValidCredentials()) {
            profileUseCase.loadProfilesAndSelect().subscribeMaybeWithHandler({ handleProfilesRefresh(it) },
                    { logProfileError(it) })
        }
    }

    private fun handleInitialProfiles(pair: Pair<List<String>, List<Profile>>) {
        val (favourites, profiles) = pair
        profileManager.enqueueAvatarDownloads(profiles.map { it.avatarId })

        // The initial load only publishes favourites; unlike handleProfilesRefresh it never
        // selects a profile or fires the breadcrumb.
        if (favourites.isNotEmpty()) {
            favouritesState.setValue(favourites)
        }
    }

    private fun logProfileError(error: Throwable) {
        Timber.e(error)
    }

    private fun handleProfilesRefresh(pair: Pair<List<String>, List<Profile>>) {
        val (favourites, profiles) = pair
        profileManager.enqueueAvatarDownloads(profiles.map { it.avatarId })

        // First match wins, so a refresh that has favourites never selects a profile. Example: no
        // favourites and two profiles fires the breadcrumb, one profile is switched to, and zero
        // profiles does nothing.
        when {
            favourites.isNotEmpty() -> favouritesState.setValue(favourites)

            profiles.size > 1 -> getBreadcrumbEvent().setValue(Unit)

            profiles.size == 1 -> {
                val profile = profiles.firstOrNull() ?: return
                profileManager.switchProfile(profile).subscribe(
                        { onSingleProfileSelected() },
                        { logProfileError(it) })
            }

            else -> { }
        }
    }

    private fun onSingleProfileSelected() {
        profileSelectedState.setValue(Unit)
    }

    override fun onCleared() {
        profileManager.removeListener(this)
        super.onCleared()
    }

    override fun onOverlayAction() {
        // Re-runs setup; the consents check repeats only if no result arrived earlier.
        initialize()
    }

    override fun onProfileChanged() {
        applyProfileNavigation(profileManager.getCurrentProfile())
    }

    override fun clear() {
        // Resetting the store recomputes navigation from whatever profile the manager now reports.
        applyProfileNavigation(profileManager.getCurrentProfile())
    }

    private fun publishProfileState() {
        // Valid credentials publish the current profile; otherwise loggedOutEvent fires, so
        // observers get exactly one of the two.
        if (loginProvider.hasValidCredentials()) {
            currentProfileState.setValue(profileManager.getCurrentProfile())
        } else {
            loggedOutState.setValue(Unit)
        }
    }
}
