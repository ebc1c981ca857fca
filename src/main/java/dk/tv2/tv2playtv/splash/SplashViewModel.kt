/*
 * Runs the splash screen. start() refreshes credentials, posts whether the SDK level is supported,
 * and starts a timer. When the timer ends, the code chooses between login and profile selection.
 * Only the timer is kept in profileDisposable, so a recheck can cancel it. Results reach the UI
 * only through the four Unit signals.
 */
package dk.tv2.tv2playtv.splash

import android.os.Build
import androidx.lifecycle.LiveData
import app.content.BaseErrorViewModel
import app.di.MainThread
import app.livedata.EventLiveData
import login.LoginFacade
import app.profile.avatars.ProfileManager as ProfileUseCase
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import java.util.concurrent.TimeUnit

@HiltViewModel
class SplashViewModel @Inject constructor(
    errorResolver: ErrorResolver,
    adobeService: AdobeService,
    @MainThread private val scheduler: Scheduler,
    private val versionProvider: BuildVersionProvider,
    private val profileUseCase: ProfileUseCase,
    private val profileManager: ProfileManager,
    private val loginProvider: LoginFacade,
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val versionOkSignal = EventLiveData<Unit>()
    private val versionTooOldSignal = EventLiveData<Unit>()
    private val loginRequiredSignal = EventLiveData<Unit>()
    private val profileSelectionSignal = EventLiveData<Unit>()

    val versionOk: LiveData<Unit> = versionOkSignal
    val versionTooOld: LiveData<Unit> = versionTooOldSignal
    val loginRequired: LiveData<Unit> = loginRequiredSignal
    val profileSelection: LiveData<Unit> = profileSelectionSignal

    /**
     * Starts out disposed, so the first dispose() in scheduleSplashTimeout does nothing; it never
     * holds the profile subscription.
     */
    private var profileDisposable: Disposable = Disposable.disposed()

    private fun scheduleSplashTimeout() {
        // Cancels any earlier timer, so calling start() again restarts the delay instead of later
        // running two checks.
        profileDisposable.dispose()
        // Both completion and failure of the timer continue with the login/profile check
        profileDisposable = Completable.timer(getSplashDelay(), TimeUnit.MILLISECONDS, scheduler)
            .subscribe({ checkLoginAndProfiles() }, { checkLoginAndProfiles() })
    }

    private fun checkLoginAndProfiles() {
        // Stops a pending timer, so a recheck made before the delay ends is not followed by a
        // second check when the timer fires.
        profileDisposable.dispose()

        if (loginProvider.hasValidCredentials()) {
            // Only the first emitted profile list is used; firstOrError turns a stream that
            // completes empty into an error, which posts the login signal.
            profileUseCase.observeProfiles().firstOrError().subscribeMaybeWithHandler(
                onError = { onProfilesError(it) },
                action = { profile -> onProfilesLoaded(profile) },
            )
        } else {
            loginRequiredSignal.postValue(Unit)
        }
    }

    private fun onProfilesLoaded(profiles: List<Profile>) {
        val currentProfile = profiles.firstOrNull {
            it.profileId == profileManager.getCurrentProfileId()
        }

        // Selection is chosen only when no profile matches the stored id and there are at least
        // two profiles, e.g. three profiles with no match gives selection, while one profile with
        // no match takes the other branch.
        if (currentProfile == null && profiles.size > 1) {
            profileSelectionSignal.postValue(Unit)
        } else {
            loginRequiredSignal.postValue(Unit)
        }
    }

    private fun onProfilesError(throwable: Throwable) {
        loginRequiredSignal.postValue(Unit)
    }

    private fun startSplash() {
        scheduleSplashTimeout()

        if (isVersionSupported()) {
            versionOkSignal.postValue(Unit)
        } else {
            versionTooOldSignal.postValue(Unit)
        }
    }

    /**
     * 3500 ms after the version-ok signal, 2000 ms after the too-old signal.
     */
    private fun getSplashDelay() =
        if (isVersionSupported()) SPLASH_OK_DELAY_MILLIS else SPLASH_ERROR_DELAY_MILLIS

    private fun isVersionSupported() =
        versionProvider.sdkVersion >= Build.VERSION_CODES.R

    private fun refreshCredentials() {
        if (loginProvider.hasValidCredentials()) {
            // Runs only when credentials already count as valid; a failure while fetching them
            // logs the user out.
            loginProvider.getValidCredentials().subscribeMaybeWithHandler(
                onError = { onCredentialsError(it) },
                action = { onCredentialsRefreshed(it) },
            )
        }
    }

    // Valid credentials need no further handling
    private fun onCredentialsRefreshed(credentials: LoginCredentials) {
    }

    private fun onCredentialsError(throwable: Throwable) {
        loginProvider.logout().onResult({})
    }

    fun start() {
        refreshCredentials()
        startSplash()
    }

    /**
     * Runs the check at once and cancels the pending splash timer.
     */
    fun recheckProfiles() {
        checkLoginAndProfiles()
    }

    companion object {
        private const val SPLASH_OK_DELAY_MILLIS = 3500L
        private const val SPLASH_ERROR_DELAY_MILLIS = 2000L
    }
}
