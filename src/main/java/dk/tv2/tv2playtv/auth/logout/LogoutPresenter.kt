/*
 * Drives the profile screen. On view creation it loads the panel, then the favorites, then the
 * profile name from the stored credentials, and each step starts only after the one before
 * succeeds. Every subscription goes into one CompositeDisposable, which onDestroy clears. Failures
 * go to handleError, except a failed credentials read, which triggers logout.
 */
package dk.tv2.tv2playtv.auth.logout

import bus.LoginBus
import dk.tv2.tv2playtv.data.error.ErrorResolver
import app.login.CredentialsProvider
import login.LoginFacade
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.rxjava3.disposables.CompositeDisposable

class LogoutPresenter(
    private val model: LogoutModel,
    private val logoutUseCase: LoginFacade,
    private val getLoginCredentialsUseCase: CredentialsProvider,
    val loginBus: LoginBus,
    private val adobeService: AdobeAnalytics,
    errorResolver: ErrorResolver
) :
    BasePresenterImpl<LivePlaybackContract>(errorResolver),
    LivePlaybackModel {
    /**
     * Holds every subscription this presenter starts, so onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()

    private fun loadMyList() {
        disposables.add(
            model.loadFavorites()
                .subscribe({ favorites ->
                    withView {
                        showFavorites(favorites)
                    }
                    // If the favorites load fails, the error goes to handleError and profile
                    // details are never requested.
                    loadProfileDetails()
                }, ::handleError)
        )
    }

    // Logs the user out when the stored login credentials cannot be read
    private fun loadProfileDetails() {
        disposables.add(
            getLoginCredentialsUseCase.getCredentials()
                .subscribe({ loginCredentials ->
                    withView {
                        showProfileName(
                            loginCredentials.profile.name ?: "")
                    }
                }, { logout() })
        )
    }

    override fun onDestroy() {
        // Clearing disposes the current subscriptions but leaves the container usable, so anything
        // added later is still tracked.
        disposables.clear()
    }

    override fun logout() {
        disposables.add(logoutUseCase.logout()
            .doOnComplete { loginBus.post(false) }
            .subscribe({}, ::handleError)
        )
    }

    override fun onViewCreated() {
        disposables.add(
            model.loadPanel()
                .subscribe({ panel ->
                    withView {
                        hideLoading()
                        showPanel(panel)
                    }
                    // Favorites are requested only once the panel has arrived.
                    loadMyList()
                }, ::handleError)
        )

        // Tracked as soon as the load starts, whether or not the panel load succeeds.
        adobeService.trackState("/profile")
    }
}
