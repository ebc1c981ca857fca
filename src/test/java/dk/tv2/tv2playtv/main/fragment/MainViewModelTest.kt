/*
 * Tests the main screen's view model, built from real collaborators over a shared ProfileStore.
 * All Rx work runs on trampoline schedulers, and Robolectric's main looper is drained after each
 * step, so every result can be read as soon as the call returns. main() builds a fresh view model
 * in which the flag service, the login and the login bus can be swapped. The tests read its
 * LiveData to check four things: when the profile list opens, which menu each kind of profile
 * gets, that a failed flag request never reaches the thread's uncaught handler, and that
 * initializing a second time requests the consents only once.
 */
package dk.tv2.tv2playtv.main.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.di.AppModule
import app.preferences.ConsentsStorage
import app.preferences.RecoveryModeChecker
import bus.LoginBus
import dk.tv2.android.login.Tv2Login
import dk.tv2.android.login.Tv2LoginLibrary
import dk.tv2.android.login.consent.Consents
import dk.tv2.play.featureflag.FeatureFlagService
import dk.tv2.play.featureflag.network.LoginDataProvider
import dk.tv2.play.featureflag.network.NoNetworkConnectionException
import dk.tv2.play.featureflag.usecase.FeatureFlagUseCase
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceMessage
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceStatusService
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceStatusUseCase
import dk.tv2.tv2playtv.profile.ProfileStore
import dk.tv2.tv2playtv.utils.icid.PageTracker
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import login.ActivityTracker
import login.LoginFacade
import login.QrCodeGenerator
import navigation.NavigationPathResolver
import network.NetworkStatusMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's profile check: when it opens the profile list, and the menu a kids profile gets. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MainViewModelTest {

    /**
     * JUnit makes one instance per test, so the store is shared by every main() call within a
     * test; signIn and currentProfile changes carry over into view models built later in that
     * test.
     */
    private val store = ProfileStore()

    /**
     * Returns no service messages, so the status check finds nothing to show.
     */
    private object NoMessages : ServiceStatusService {
        override fun listServiceMessages(url: String): Single<List<ServiceMessage>> = Single.just(emptyList())
    }

    /**
     * Every flag request fails with NoNetworkConnectionException. The same object is also passed
     * to FeatureFlagUseCase as its LoginDataProvider.
     */
    private object NoFlags : FeatureFlagService, LoginDataProvider {
        override suspend fun getFeatureFlags(app: String, platform: String, userId: String?, version: String) =
            throw NoNetworkConnectionException()
        override fun getLoginToken() = ""
        override fun getUserId() = ""
    }

    /**
     * Fails with an IOException rather than the no-network exception, so the failed-request test
     * takes a different failure path than the default.
     */
    private object FailingFlags : FeatureFlagService {
        override suspend fun getFeatureFlags(app: String, platform: String, userId: String?, version: String) =
            throw IOException("HTTP 500")
    }

    private fun main(flags: FeatureFlagService = NoFlags, login: Tv2Login = store.login, bus: LoginBus = LoginBus()): MainViewModel {
        val context = store.context
        val prefs = context.getSharedPreferences("main-test", Context.MODE_PRIVATE)
        // Because of the trampoline schedulers, the constructor's Rx work finishes on the calling
        // thread before this returns.
        val main = MainViewModel(
            NetworkStatusMonitor(context.getSystemService(ConnectivityManager::class.java)!!),
            ServiceStatusUseCase(context, NoMessages, BaseUrlProvider(prefs), RecoveryModeChecker(context, prefs),
                Schedulers.trampoline(), Schedulers.trampoline()),
            LoginFacade(ActivityTracker(context), login, QrCodeGenerator()), bus,
            store.useCase, store.manager, Schedulers.trampoline(), NavigationPathResolver(), PageTracker(),
            FeatureFlagUseCase(flags, NoFlags), store.errors, store.adobe
        )
        // Drains whatever the constructor posted to the main looper, so LiveData values set by
        // posting can be read by the caller.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** What the main screen's reload does when it comes up: whether the profile list is launched. */
    private fun opensProfileList(): Boolean {
        val main = main()
        main.reload()
        shadowOf(Looper.getMainLooper()).idle()
        // A non-null breadcrumb value is read as the profile list having been launched. Each call
        // builds a new view model, so a value from an earlier call cannot leak into this one.
        return main.breadcrumbLiveData.value != null
    }

    @Test
    fun theProfileListOpensOnlyWhenSignedInWithNoProfileChosen() {
        // The three steps share one store. Signed out, the list stays closed. Signed in with no
        // profile chosen, it opens. Once profile 11 is current, it stays closed again.
        assertEquals(false, opensProfileList())

        store.signIn()
        assertEquals(true, opensProfileList())

        store.repository.currentProfile = ProfileStore.profile(11, "Anna", primary = true)
        assertEquals(false, opensProfileList())
    }

    @Test
    fun aKidsProfileGetsOnlyTheChildrenPageAndSignedOutShowsTheSignIn() {
        val signedOut = main()
        assertNotNull(signedOut.loggedOutEvent.value)
        assertNull(signedOut.currentProfileEvent.value)
        // The signed-out menu has exactly these three pages, in this order.
        assertEquals(listOf(Page.homePage, Page.liveTvPage, Page.categoriesPage), signedOut.navigationPagesEvent.value)

        store.signIn()
        // restricted = true makes this a kids profile; the menu then has only the children page,
        // and the current profile is id 21.
        store.repository.currentProfile = ProfileStore.profile(21, "Lille", restricted = true)
        val kids = main()
        assertEquals(listOf(Page.childrenPage), kids.navigationPagesEvent.value)
        assertEquals(21, kids.currentProfileEvent.value?.profileId)
    }

    @Test
    fun aFailedFlagRequestIsNotUncaught() {
        // The current thread's handler is swapped for one that collects throwables. The finally
        // block restores it even if main() throws.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        val uncaught = mutableListOf<Throwable>()
        thread.setUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            main(FailingFlags)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun initializingAgainAsksForTheConsentsOnceAndHearsEachSignInOnce() {
        // The app's setting that has the login library answer its test consents, joined as AppModule joins it.
        val prefs = store.context.getSharedPreferences("consents-test", Context.MODE_PRIVATE)
        // commit() writes synchronously, so the setting is stored before the config below is built
        // from these preferences.
        prefs.edit().putBoolean("consents_storage", true).commit()
        val login = Tv2LoginLibrary(store.context, AppModule.provideAuth0Config(BaseUrlProvider(prefs), ConsentsStorage(prefs)))
        val bus = LoginBus()
        val main = main(login = login, bus = bus)
        val consents = mutableListOf<Consents>()
        val titles = mutableListOf<String>()
        // observeForever needs no lifecycle owner and records every emission, so any duplicates
        // would show up in the counts.
        main.consentsEvent.observeForever { consents += it }
        main.sectionTitleEvent.observeForever { titles += it }

        // The main screen initializes, then the error dialog's reload (onOverlayAction) initializes again.
        main.initialize()
        shadowOf(Looper.getMainLooper()).idle()
        main.onOverlayAction()
        shadowOf(Looper.getMainLooper()).idle()
        // Posts a sign-in on the bus after two initializations. Exactly one consents request and
        // one "Forside" title show that neither initialization registered twice.
        bus.post(true)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, consents.size)
        assertEquals(listOf("Forside"), titles)
    }
}
