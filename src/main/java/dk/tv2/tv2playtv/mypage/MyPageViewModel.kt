/*
 * Drives the account and profile page. initialize() tracks the page, fetches consents and starts
 * observing profiles. Each profile emission then loads favorites zipped with the login
 * credentials, publishes the panel, publishes the email unless the current profile is restricted,
 * and caches the panel's guids. User actions are tracked through adobeService and surfaced as
 * LiveData values for the screen to observe. Logout and profile switching run as completables
 * whose follow-up work is chained in their success handlers, and several of the failure handlers
 * are empty.
 */
package dk.tv2.tv2playtv.mypage

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import app.rx2.subscribeCompletable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import bus.LoginBus
import app.content.ContentItemClickViewModel
import app.login.CredentialsProvider
import dk.tv2.android.login.consent.Consents
import dk.tv2.android.login.consent.Consents.Companion.isEmpty
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.featureflag.FeatureFlagProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.icid.PageTracker
import app.guids.GuidRegistry
import app.livedata.EventLiveData
import login.LoginFacade
import navigation.NavigationPathResolver
import app.home.panels.FavoritesRepository
import app.preferences.HeaderTracker
import app.profile.avatars.ProfileManager as ProfileUseCase
import timber.log.Timber
import app.lanmevel.withMoreVideos

@HiltViewModel
class MyPageViewModel @Inject constructor(
    private val favoritesUseCase: FavoritesRepository,
    private val favoritesStorage: GuidRegistry,
    private val loginProvider: LoginFacade,
    private val getLoginCredentialsUseCase: CredentialsProvider,
    private val loginBus: LoginBus,
    private val adobeService: AdobeService,
    private val icIdMenuFactory: PageTracker,
    errorResolver: ErrorResolver,
    navigationPathResolver: NavigationPathResolver,
    trackedBannersStorage: HeaderTracker,
    private val profileUseCase: ProfileUseCase,
    private val profileManager: ProfileManager
) : ContentItemClickViewModel(navigationPathResolver, trackedBannersStorage, errorResolver, adobeService) {

    private val favoritesPanelData = MutableLiveData<Panel.EntitiesPanel>()
    val favoritesPanel: LiveData<Panel.EntitiesPanel> = favoritesPanelData

    /**
     * Written only when favorites load for a non-restricted profile, and read by updateEmailText.
     */
    private val emailData = MutableLiveData<String>()
    val email: LiveData<String> = emailData

    private val emailText = EventLiveData<String>()
    val emailTextLiveData: LiveData<String> = emailText

    private val profilesData = EventLiveData<List<Profile>>()
    val profiles: LiveData<List<Profile>> = profilesData

    private val manageProfilesEvent = EventLiveData<Unit?>()
    val manageProfiles: LiveData<Unit?> = manageProfilesEvent

    private val createRestrictedProfileEvent = EventLiveData<Boolean>()
    val createRestrictedProfile: LiveData<Boolean> = createRestrictedProfileEvent

    private val exitProfileEvent = EventLiveData<Unit?>()
    val exitProfile: LiveData<Unit?> = exitProfileEvent

    private val consentsData = EventLiveData<Consents>()
    val consents: LiveData<Consents> = consentsData

    private val logoutEvent = EventLiveData<Unit?>()
    /**
     * Set only in handleProfileChanged after a successful profile switch; the logout flow never
     * posts to it.
     */
    val logoutLiveData: EventLiveData<Unit?> = logoutEvent

    fun createNonRestrictedProfile() {
        adobeService.trackUserAction("profiles.manageprofiles.create-non-restricted-profile")
        // false marks the non-restricted case; createRestrictedProfile posts true on the same
        // LiveData.
        createRestrictedProfileEvent.value = false
    }

    fun createRestrictedProfile() {
        adobeService.trackUserAction("profiles.manageprofiles.create-restricted-profile")
        createRestrictedProfileEvent.value = true
    }

    fun manageProfiles() {
        adobeService.trackUserAction("profiles.manageprofiles.manage-profiles")
        manageProfilesEvent.value = Unit
    }

    fun exitProfile() {
        adobeService.trackUserAction("profiles.exit-profile")
        exitProfileEvent.value = Unit
    }

    fun logout() {
        adobeService.trackUserInteraction("tv2.login.logout button")
        // Logout has no direct result here; its outcome is handled in handleLogoutSuccess or
        // handleLogoutFailure.
        subscribeCompletable(loginProvider.logout(),
            { handleLogoutSuccess() },
            { handleLogoutFailure(it) })
    }

    fun changeProfile(profile: Profile) {
        val currentProfileId = profileManager.getCurrentProfileId()

        // Only a switch to a different profile is tracked, but the switch itself runs even when
        // the chosen profile is already the current one.
        if (profile.profileId != currentProfileId) {
            adobeService.trackUserAction("profiles.change-profile")
        }

        subscribeCompletable(profileManager.switchProfile(profile),
            { handleProfileChanged() },
            { ignoreProfileChangeError(it) })
    }

    fun updateEmailText() {
        // Republishes the last known email, or an empty string if none has loaded yet, for example
        // for a restricted profile.
        emailText.value = emailData.value ?: ""
    }

    /**
     * Favorites are not loaded here, because they need the restricted flag that only arrives with
     * the profiles.
     */
    fun initialize() {
        trackProfilePage()
        checkConsents()
        loadProfiles()
    }

    private fun handleConsents(consents: Consents) {
        // Empty consents are dropped, so observers only receive non-empty consent sets.
        if (consents.isEmpty()) return
        consentsData.value = consents
    }

    private fun checkConsents() {
        loginProvider.getConsents().subscribeMaybeWithHandler(
            { handleConsents(it) },
            { Timber.e(it) })
    }

    private fun loadFavorites(profileIsRestricted: Boolean = false) {
        // Without valid credentials nothing loads, and the favorites panel and email keep their
        // previous values.
        if (!loginProvider.hasValidCredentials()) return

        // Zip pairs the n-th panel with the n-th credentials emission, so a pair is emitted only
        // once both sources have produced a value.
        val zipFlowable = Observable.zip(
            favoritesUseCase.loadFavoritesPanels().toObservable(),
            getLoginCredentialsUseCase.getCredentials().toObservable(),
            FavoritesCredentialsCombiner
        )

        zipFlowable.observeOn(AndroidSchedulers.mainThread()).subscribeFlowableWithHandler(
            { handleFavoritesLoaded(profileIsRestricted, it) },
            { handleFavoritesError(it) })
    }

    private fun handleFavoritesLoaded(restrictedProfile: Boolean, panelToEmail: Pair<Panel.EntitiesPanel, String>) {
        val (panel, email) = panelToEmail
        favoritesPanelData.value = panel

        // Keeps the account email hidden while a restricted profile is active.
        if (!restrictedProfile) {
            emailData.value = email
        }

        cacheEntities(panel.entities)
    }

    private fun handleFavoritesError(exception: Throwable) {
        // A favorites failure logs the user out and also reports the error through the base class
        // handler.
        logout()
        handleError(exception)
    }

    private fun loadProfiles() {
        profileUseCase.observeProfiles().observeOn(AndroidSchedulers.mainThread()).subscribeFlowableWithHandler(
            { handleProfilesLoaded(it) },
            { handleProfilesError(it) })
    }

    private fun handleProfilesLoaded(profileList: List<Profile>) {
        // Example: three profiles where the current one is restricted gives a one-item list, and
        // favorites load with the email suppressed. If no profile is current, the full list is
        // shown unrestricted.
        val currentProfile = profileList.firstOrNull { it.isCurrentProfile }
        if (currentProfile != null && currentProfile.restricted) {
            profilesData.value = listOf(currentProfile)
        } else {
            profilesData.value = profileList
        }

        // Runs for every profile emission, so each profile change reloads favorites and refreshes
        // the guid cache.
        loadFavorites(currentProfile != null && currentProfile.restricted)
    }

    private fun handleProfilesError(error: Throwable) {
        Timber.e(error)
        // Clears the profile list for observers, then loads favorites as unrestricted, which lets
        // the email show.
        profilesData.value = emptyList()
        // pass along regardless ...
        loadFavorites()
    }

    private fun clearProfile() {
        // The completion outcome is ignored either way.
        subscribeCompletable(profileManager.fetchProfiles(),
            { ignoreClearSuccess() },
            { ignoreClearError(it) })
    }

    private fun handleLogoutSuccess() {
        adobeService.trackUserInteraction("tv2.login.successful logut")
        // Notifies logout through the bus before the feature flags are cleared and the avatars
        // refreshed.
        loginBus.post(false)
        FeatureFlagProvider.clearFeatureFlags()

        // clearProfile runs only if refreshAvatars completes; an error skips it and is swallowed
        // by ignoreLogoutError.
        val ignoredLogoutSuccess = profileManager.refreshAvatars()
            .doOnComplete { clearProfile() }

        subscribeCompletable(ignoredLogoutSuccess,
            { ignoreLogoutSuccess() },
            { ignoreLogoutError(it) })

    }

    private fun handleLogoutFailure(it: Throwable) {
        // A failed logout is only tracked; no state changes and no event reaches the screen.
        adobeService.trackUserInteraction("tv2.login.failed logut")
    }

    private fun handleProfileChanged() {
        // The screen learns of a completed profile switch through the logout LiveData.
        logoutEvent.value = Unit
    }

    private fun ignoreProfileChangeError(it: Throwable) {
    }

    /**
     * The registry is replaced, not merged, and holds the guids of the latest panel only.
     */
    private fun cacheEntities(entities: List<Entity>) {
        favoritesStorage.clearGuids()
        for (entity in entities) {
            favoritesStorage.addGuid(entity.common.guid)
        }
    }

    private fun ignoreClearSuccess() {
    }

    private fun ignoreClearError(it: Throwable) {
    }

    private fun ignoreLogoutSuccess() {
    }

    private fun ignoreLogoutError(it: Throwable) {
    }

    /**
     * Zip combiner that turns a favorites panel and the login credentials into the panel-to-email
     * pair that handleFavoritesLoaded expects.
     */
    private object FavoritesCredentialsCombiner : BiFunction<Panel.EntitiesPanel.FavoritesPanel, LoginCredentials,
        Pair<Panel.EntitiesPanel, String>> {
        override fun apply(
            favoritesPanel: Panel.EntitiesPanel.FavoritesPanel,
            loginCredentials: LoginCredentials
        ): Pair<Panel.EntitiesPanel, String> {
            // The panel is extended by withMoreVideos and cast back to EntitiesPanel, and a null
            // profile email becomes an empty string.
            return (favoritesPanel.withMoreVideos() as Panel.EntitiesPanel) to loginCredentials.profile.email.orEmpty()
        }
    }

    private fun trackProfilePage() {
        // The page tracker's map is sent as the profile page's parameters, and a separate funnel
        // event is sent under its own path.
        val menuParameters = icIdMenuFactory.toMap()
        adobeService.trackPageData("/profile", menuParameters)
        adobeService.trackFunnel("/min-side")
    }

}
