/*
 * Builds the profile fixture that the view model tests and the manager tests share: a data store
 * with its own file, a repository on a test-controlled clock, the login library, a Play
 * repository, both profile managers, an error resolver and an Adobe service. Tests move time
 * forward by changing now, which the repository reads through ContinueWatchingState. Data store
 * writes complete on another thread and report back on the main looper, so await() polls while
 * draining that looper. ProfileManagerTest uses the fixture to check switching profiles,
 * re-picking the current profile, and the expiry of the current profile after an absence.
 */
package dk.tv2.tv2playtv.profile

import android.content.Context
import android.os.Looper
import androidx.datastore.rxjava3.RxDataStore
import androidx.datastore.rxjava3.rxDataStore
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.playapi.query.PlayRepository
import app.profile.lifecycle.ProfileLifecycleObserver
import app.time.ContinueWatchingState
import app.time.TimeProvider
import cache.PlayMemoryCache
import com.apollographql.apollo3.ApolloClient
import adobe.ApplicationInfo
import adobe.TrackingAccount
import app.epg2.DimensionProvider
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.Tv2LoginLibrary
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.adobe.AdobeWrapper
import dk.tv2.play.adobe.MediaWrapper
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.data.error.ErrorType
import dk.tv2.tv2playtv.data.error.entity.TvError
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileRepository
import dk.tv2.tv2playtv.utils.datastore.profile.ProfilesDS
import dk.tv2.tv2playtv.utils.datastore.profile.ProfilesSerializer
import dk.tv2.tv2playtv.utils.datastore.profile.ResettableStore
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv2.play.analytics.AdobePageFactory
import tv2.play.analytics.AppInfoSource

/**
 * The profile store and the managers as the app's modules join them (AppModule, ApolloModule, AdobeModule),
 * on a store file of the test's own; the clock is the test's, tracking waits for an account that never comes.
 */
class ProfileStore(val context: Context = RuntimeEnvironment.getApplication()) {
    var now = 1_000_000_000L
    /**
     * System.nanoTime() goes into the file name, so each ProfileStore instance gets a data store
     * file of its own.
     */
    private val Context.store: RxDataStore<ProfilesDS> by rxDataStore("Profiles-${System.nanoTime()}.pb", ProfilesSerializer)
    val data: RxDataStore<ProfilesDS> = context.store
    /**
     * Overriding time() routes every clock reading in the repository to now.
     */
    val repository = ProfileRepository(data, object : ContinueWatchingState() { override fun time() = now })
    val login = Tv2LoginLibrary(context, Auth0Config.EMPTY)
    /**
     * Trampoline schedulers, so the Play repository's Rx work runs on the calling thread.
     */
    val play = PlayRepository(ApolloClient.Builder().serverUrl("http://127.0.0.1:9/").build(), PlayMemoryCache(TimeProvider, login),
        Schedulers.trampoline(), Schedulers.trampoline(), DimensionProvider(context.resources))
    /**
     * The two profile managers come from different packages. Both wrap the same play and
     * repository instances, so they see the same current profile.
     */
    val manager = ProfileManager(play, repository, context)
    val useCase = app.profile.avatars.ProfileManager(play, repository)
    val adobe = adobe()
    /**
     * Every throwable resolves to an UNKNOWN TvError with empty texts and no actions.
     */
    val errors = object : ErrorResolver {
        override fun resolve(throwable: Throwable, details: ErrorDetails) = TvError(ErrorType.UNKNOWN, "", "", emptyList())
    }

    /** A sign-in as the login library stores it, valid for the next hour. */
    fun signIn() {
        // Uses commit() rather than apply(), so the tokens are on disk before any later read of
        // these preferences.
        context.getSharedPreferences("com.auth0.authentication.storage", 0).edit()
            .putString("com.auth0.access_token", "stand-in-access").putString("com.auth0.token_type", "Bearer")
            .putLong("com.auth0.expires_at", System.currentTimeMillis() + 3_600_000).commit()
    }

    /** Runs the main looper until the check holds (writes finish on the store's own thread, then report on the main one). */
    fun await(check: () -> Boolean) {
        // Gives up with "never came" after five seconds. Each round drains the main looper, then
        // sleeps 20 ms so the store's own thread can progress. The check runs first, so a
        // condition that already holds returns at once.
        val end = System.currentTimeMillis() + 5_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("never came")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The stored current profile's id, once one is stored. */
    fun storedCurrentId(): Int {
        // Waits until a current entry has been stored, then takes a fresh snapshot to read its id.
        await { data.data().blockingFirst().hasCurrent() }
        return data.data().blockingFirst().current.profileId
    }

    /**
     * Its credentials Single never emits, so tracking that waits on it never goes ahead. Reading
     * deviceInfo throws.
     */
    private object NoAccount : AppInfoSource {
        override val profileLevel = 0
        override fun isFavorite(guid: String) = false
        override val profileId = ""
        override val isAdobeEnabled = false
        override val isDebugBuild = false
        override val deviceInfo: ApplicationInfo get() = throw UnsupportedOperationException()
        override fun isPackageInstalled(packageName: String) = false
        override val loginCredentialsSingle: Single<TrackingAccount> = Single.never()
        override val isKidsProfile = false
        override val featureTestGroup = ""
    }

    companion object {
        /** The real AdobeService; its events wait for an account that never comes. */
        fun adobe() = AdobeService(AdobeWrapper(), AdobePageFactory(), NoAccount, MediaWrapper())

        /**
         * Derives the token and avatar ids from the id: profile(11, "Anna") gets "token-11" and
         * "avatar-11".
         */
        fun profile(id: Int, name: String, restricted: Boolean = false, primary: Boolean = false) =
            Profile(id, name, restricted, "token-$id", "avatar-$id", Avatar("avatar-$id", name, ""), primary)
    }
}

/** Which profile is current: switching to one, picking the same one again, and the 30 minutes after which the app asks again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileManagerTest {

    private val store = ProfileStore()
    private val anna = ProfileStore.profile(11, "Anna", primary = true)
    private val bo = ProfileStore.profile(12, "Bo")

    /**
     * Counts how often clear() and onProfileChanged() are called on a listener registered with the
     * manager.
     */
    private class Screens : ResettableStore {
        var cleared = 0
        var changed = 0
        override fun clear() { cleared++ }
        override fun onProfileChanged() { changed++ }
    }

    @Test
    fun switchingToAnotherProfileMakesItCurrentAtOnceStoresItAndClearsTheScreensAfterTheWrite() {
        val screens = Screens().also { store.manager.addListener(it) }
        store.repository.currentProfile = anna

        // The result is not awaited here. The current profile changes at once, but the stored id
        // and the clearing both depend on the write, so they are awaited separately.
        // onProfileChanged is never called in this case.
        store.manager.switchProfile(bo).subscribe()

        assertEquals(bo, store.manager.getCurrentProfile())
        assertEquals(12, store.storedCurrentId())
        store.await { screens.cleared > 0 }
        assertEquals(0, screens.changed)
    }

    @Test
    fun pickingTheCurrentProfileAgainOnlyTellsTheScreensAndWritesNothing() {
        val screens = Screens().also { store.manager.addListener(it) }
        store.repository.currentProfile = anna

        // Switching to the profile that is already current calls onProfileChanged once, does not
        // clear anything, and writes no current profile to the store.
        store.manager.switchProfile(anna).blockingAwait()

        assertEquals(1, screens.changed)
        assertEquals(0, screens.cleared)
        assertFalse(store.data.data().blockingFirst().hasCurrent())
    }

    @Test
    fun backAfterMoreThanThirtyMinutesNoProfileIsCurrentAnyMore() {
        val observer = ProfileLifecycleObserver(store.repository)
        store.repository.currentProfile = anna

        // Exactly 30 minutes away keeps the profile. One millisecond more drops it, after which
        // the current profile id reads -1.
        observer.onStop(App)
        store.now += 30 * 60_000L
        observer.onStart(App)
        assertTrue(store.manager.isCurrentProfileNotDefault())

        observer.onStop(App)
        store.now += 30 * 60_000L + 1
        observer.onStart(App)
        assertFalse(store.manager.isCurrentProfileNotDefault())
        assertEquals(-1, store.manager.getCurrentProfileId())
    }

    /**
     * Reading its lifecycle throws; it is only passed as the owner argument to onStop and onStart.
     */
    private object App : LifecycleOwner {
        override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
    }
}
