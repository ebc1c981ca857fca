/*
 * Drives a code-based TV login and publishes its state to the screen through LiveData. startLogin
 * requests an auth key, shows its user code and QR image, and then waits for credentials from that
 * key. On success it checks consents. Non-child profiles with pending consents receive a consents
 * event, and every other case goes to completeLogin. completeLogin loads feature flags, records
 * tracking and posts to the login bus after a short delay. Failures end in onLoginError, which
 * clears the progress flag and reports one chosen error.
 */
package dk.tv2.tv2playtv.auth.login

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bus.LoginBus
import dk.tv2.android.login.auth0.key.Auth0Key
import dk.tv2.android.login.consent.Consents
import dk.tv2.android.login.consent.Consents.Companion.isEmpty
import dk.tv2.android.login.credentials.LoginCredentials
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.featureflag.usecase.FeatureFlagUseCase
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.base.viewmodel.BreadcrumbException
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileManager
import dk.tv2.tv2playtv.utils.icid.PageTracker
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.exceptions.CompositeException
import java.util.concurrent.TimeUnit
import app.livedata.EventLiveData
import app.di.IoThread
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import login.LoginFacade
import timber.log.Timber
import app.content.BaseErrorViewModel

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginBus: LoginBus,
    @IoThread private val scheduler: Scheduler,
    private val loginProvider: LoginFacade,
    private val icIdMenuFactory: PageTracker,
    private val featureFlagUseCase: FeatureFlagUseCase,
    private val profileManager: ProfileManager,
    errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
) : BaseErrorViewModel(errorResolver, adobeService) {

    private val loginInProgress = MutableLiveData<Boolean>()
    private val reset = MutableLiveData<Unit>()
    private val codeVisible = MutableLiveData<Boolean>()
    private val userCode = MutableLiveData<String>()
    private val loginQr = MutableLiveData<Bitmap>()
    /**
     * A one-off event rather than state, so pending consents are delivered to the screen once and
     * are not replayed.
     */
    private val consentsLiveData = EventLiveData<Consents>()

    fun getLoginInProgress(): LiveData<Boolean> = loginInProgress
    fun getReset(): LiveData<Unit> = reset
    fun getCodeVisible(): LiveData<Boolean> = codeVisible
    fun getUserCodeLiveData(): LiveData<String> = userCode
    fun getLoginQr(): LiveData<Bitmap> = loginQr
    fun getConsents(): LiveData<Consents> = consentsLiveData

    fun startLogin() {
        getUserCode()
    }

    private fun getUserCode() {
        loginInProgress.postValue(true)
        // retryWhen resubscribes the whole chain, so each retry fetches a fresh key and posts a
        // new user code and QR image.
        val loginSingle: Single<LoginCredentials> = loginProvider.getAuthKey()
            .subscribeOn(scheduler)
            .flatMap { key: Auth0Key ->
                loginInProgress.postValue(false)
                userCode.postValue(key.userCode)
                loginQr.postValue(loginProvider.getQrCode(key))
                loginProvider.getCredentialsFromKey(key)
            }
            // Retries failed credential polls up to 100 times
            .retryWhen { flowable -> flowable.take(100) }
        loginSingle.subscribeMaybeWithHandler(
            { credentials ->
                checkConsents()
                adobeService.trackUserInteraction("tv2.login.successful login")
            },
            { t ->
                onLoginError(t)
            })
    }

    private fun checkConsents() {
        // Child profiles skip the consent check and always complete login directly.
        if (!profileManager.isCurrentProfileChild()) {
            val consents = loginProvider.getConsents()

            consents.subscribeMaybeWithHandler(
                { c ->
                    if (!c.isEmpty()) {
                        // Pending consents are handed to the screen instead of completing login
                        // here.
                        consentsLiveData.trigger(c)
                    } else {
                        completeLogin()
                    }
                },
                { t ->
                    Timber.e(t)
                    // Failing to fetch consents does not block login; the error is only logged.
                    completeLogin()
                }
            )
        } else {
            completeLogin()
        }
    }

    private fun onLoginError(t: Throwable) {
        adobeService.trackUserInteraction("tv2.login.failed login")
        loginInProgress.postValue(false)
        // For a CompositeException, the first cause that is not a BreadcrumbException is reported.
        // For example, [BreadcrumbException, IOException] reports the IOException. If every cause
        // is a BreadcrumbException, nothing is logged or tracked.
        val throwable = if (t is CompositeException) {
            t.exceptions.firstOrNull { it !is BreadcrumbException }
        } else {
            t
        }
        if (throwable != null) {
            Timber.e(
                throwable)
            // Exceptions without a message are tracked as "Login error".
            val message = throwable.message ?: "Login error"
            adobeService.trackLoginError(message)
        }
    }

    fun refreshLoginState() {
        // Lets the screen skip the code flow when stored credentials are already valid.
        if (loginProvider.hasValidCredentials()) {
            completeLogin()
        } else {
            loginInProgress.postValue(false)
        }
    }

    private fun completeLogin() {
        // The true and false posts around this block come from the calling thread at once. The bus
        // post only happens about 100 ms later on the IO scheduler, after progress and reset have
        // already been posted.
        loginInProgress.postValue(true)
        loadFeatureFlags()
        adobeService.trackActiveLogin()
        // Posts the login event after a short delay
        val loginSubscription: Completable =
            Completable.complete()
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
        loginSubscription.doOnComplete {
            loginBus.post(true)
        }.subscribe()
        loginInProgress.postValue(false)
        reset.postValue(Unit)
    }

    private fun loadFeatureFlags() {
        // Runs in viewModelScope, so the load is cancelled if this view model is cleared.
        featureFlagUseCase.loadFeatureFlags("androidtv", "3.2.0", viewModelScope)
    }

    fun trackLoginScreen() {
        adobeService.trackPageData("/login", icIdMenuFactory.toMap())
        codeVisible.postValue(false)
    }


    fun toggleCodeVisible() {
        // A null value counts as hidden, so the first toggle shows the code.
        if (codeVisible.value == true) {
            codeVisible.postValue(false)
        } else {
            codeVisible.postValue(true)
        }
    }
}
