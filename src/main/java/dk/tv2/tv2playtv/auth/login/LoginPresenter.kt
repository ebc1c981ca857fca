/*
 * Runs the login action for a LoginView. It shows loading, asks the LoginFacade for valid
 * credentials and, on either outcome, hides loading on the injected scheduler. Success posts true
 * to the login bus after a short delay and tracks a login success; failure is logged and tracked
 * with its message. Every subscription goes into one CompositeDisposable that onDestroy disposes.
 */
package dk.tv2.tv2playtv.auth.login

import bus.LoginBus
import dk.tv2.tv2playtv.data.error.ErrorResolver
import login.LoginFacade
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LoginPresenter(
    private val loginBus: LoginBus,
    private val scheduler: Scheduler,
    private val loginProvider: LoginFacade,
    private val adobeService: AdobeAnalytics,
    errorResolver: ErrorResolver
) : BasePresenterImpl<LoginView>(errorResolver), LoginContract {

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        disposables.dispose()
    }

    override fun login() {
        withView { showLoading() }
        val disposable: Disposable = loginProvider.getValidCredentials()
            .observeOn(scheduler)
            .subscribe({
                withView { hideLoading() }
                notifyLoginBus()
                adobeService.trackLoginSuccess()
            }) {
                withView { hideLoading() }
                Timber.e(it)
                // A Throwable without a message is tracked as the fixed text "Login error".
                adobeService.trackLoginError(it.message ?: "Login error")
            }

        disposables.add(disposable)
    }

    override fun onStart() {
        super.onStart()
        adobeService.trackPage("/login")
    }

    private fun notifyLoginBus() {
        // delay without a scheduler argument runs on RxJava's computation scheduler, so the bus
        // post happens 100 ms later on that thread, not on the injected scheduler.
        val disposable = Completable.complete()
            .delay(100, TimeUnit.MILLISECONDS)
            .subscribe({ loginBus.post(true) }, ErrorIgnorer::accept)

        disposables.add(disposable)
    }
}
