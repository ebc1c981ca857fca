package dk.tv2.tv2playtv.splash

import G9.a_2
import G9.m_2
import android.os.Build
import androidx.lifecycle.r_2
import app.content.BaseErrorViewModel
import app.livedata.EventLiveData
import login.LoginFacade
import app.profiles.ProfileUseCase
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.play.adobe.AdobeService
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashViewModel(
    errorResolver: ErrorResolver,
    adobeService: AdobeService,
    private val scheduler: m_2,
    private val versionProvider: BuildVersionProvider,
    private val profileUseCase: ProfileUseCase,
    private val profileManager: ProfileManager,
    private val loginProvider: LoginFacade,
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val versionOkSignal = EventLiveData<Unit>()
    private val versionTooOldSignal = EventLiveData<Unit>()
    private val loginRequiredSignal = EventLiveData<Unit>()
    private val profileSelectionSignal = EventLiveData<Unit>()

    val versionOk: r_2<Unit> = versionOkSignal
    val versionTooOld: r_2<Unit> = versionTooOldSignal
    val loginRequired: r_2<Unit> = loginRequiredSignal
    val profileSelection: r_2<Unit> = profileSelectionSignal

    private var profileDisposable: Disposable = Disposable.disposed()

    /**
     * Cancels any pending timer first so only one delayed check is ever scheduled. The delay is
     * 3500 ms on a supported version and 2000 ms otherwise.
     */
    private fun scheduleSplashTimeout() {
        profileDisposable.dispose()
        // Both completion and failure of the timer continue with the login/profile check
        profileDisposable = a_2.C(getSplashDelay(), TimeUnit.MILLISECONDS, scheduler)
            .y({ checkLoginAndProfiles() }, { checkLoginAndProfiles() })
    }

    private fun checkLoginAndProfiles() {
        // Disposing here keeps a direct recheckProfiles call from being followed by a second check
        // when the timer fires.
        profileDisposable.dispose()

        if (loginProvider.hasValidCredentials()) {
            subscribeMaybeWithHandler(
                upstream = profileUseCase.observeProfiles().firstOrError(),
                onError = { onProfilesError(it) },
                onSuccess = { profile -> onProfilesLoaded(profile) },
            )
        } else {
            loginRequiredSignal.j(Unit)
        }
    }

    private fun onProfilesLoaded(profiles: List<Profile>) {
        val currentProfile = profiles.firstOrNull {
            it.profileId == profileManager.getCurrentProfileId()
        }

        // Profile selection is asked for only when no profile matches the stored current id and
        // more than one exists. A single profile, a matched profile or an empty list all go to
        // loginRequired.
        if (currentProfile == null && profiles.size > 1) {
            profileSelectionSignal.j(Unit)
        } else {
            loginRequiredSignal.j(Unit)
        }
    }

    /**
     * Any failure while loading profiles is treated the same as having no credentials.
     */
    private fun onProfilesError(throwable: Throwable) {
        loginRequiredSignal.j(Unit)
    }

    private fun startSplash() {
        // The timer is scheduled before either version signal, so the login/profile check runs
        // whether or not the version is supported.
        scheduleSplashTimeout()

        if (isVersionSupported()) {
            versionOkSignal.j(Unit)
        } else {
            versionTooOldSignal.j(Unit)
        }
    }

    private fun getSplashDelay() =
        if (isVersionSupported()) SPLASH_OK_DELAY_MILLIS else SPLASH_ERROR_DELAY_MILLIS

    /**
     * Supported means Android 11 (API level R) or newer.
     */
    private fun isVersionSupported() =
        versionProvider.sdkVersion >= Build.VERSION_CODES.R

    private fun refreshCredentials() {
        if (loginProvider.hasValidCredentials()) {
            subscribeMaybeWithHandler(
                upstream = loginProvider.getValidCredentials(),
                onError = { onCredentialsError(it) },
                onSuccess = { onCredentialsRefreshed(it) },
            )
        }
    }

    // Valid credentials need no further handling
    private fun onCredentialsRefreshed(credentials: LoginCredentials) {
    }

    private fun onCredentialsError(throwable: Throwable) {
        // A failed credential refresh logs the user out instead of keeping stale credentials.
        loginProvider.logout().w()
    }

    fun start() {
        // The refresh is started before the splash timer and runs only when credentials are
        // already valid.
        refreshCredentials()
        startSplash()
    }

    fun recheckProfiles() {
        checkLoginAndProfiles()
    }

    companion object {
        private const val SPLASH_OK_DELAY_MILLIS = 3500L
        private const val SPLASH_ERROR_DELAY_MILLIS = 2000L
    }
}
