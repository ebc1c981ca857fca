/*
 * Drives the main screen's view from navigation pages, login state and header transitions. onStart
 * clears earlier subscriptions, listens for login changes and loads pages. When the pages arrive,
 * initialize shows them, applies the current login state and sets up the child lock.
 * setCurrentHeader stores the path that the transition and lock handlers compare against "/boern".
 */
package dk.tv2.tv2playtv.main.fragment

import dk.tv2.tv2playtv.apollo.entity.page.Page
import bus.LoginBus
import dk.tv2.tv2playtv.data.error.ErrorResolver
import login.LoginFacade
import dk.tv2.tv2playtv.navigation.domain.usecase.NavigationUseCase
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class MainScreenPresenter(
    private val navigationUseCase: NavigationUseCase,
    private val loginProvider: LoginFacade,
    private val loginBus: LoginBus,
    private val scheduler: Scheduler,
    errorResolver: ErrorResolver
) : BasePresenterImpl<MainScreenView>(errorResolver), MainScreenContract {

    /**
     * Holds the login and page subscriptions; it is cleared in onStart and onStop.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Starts empty, so every "/boern" check fails until setCurrentHeader is called.
     */
    private var currentHeader: String = ""

    // Runs the action on the main thread after a short delay.
    private fun runAfterDelay(action: () -> Unit) {
        // delay waits on RxJava's default computation scheduler, so observeOn is what moves the
        // action back to the main thread.
        Completable.complete()
            .delay(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(action).subscribe()
    }

    override fun onStart() {
        // Clearing first keeps a repeated start, such as the one from onCancel, from holding two
        // login subscriptions at once.
        compositeDisposable.clear()
        subscribeForLoginEvents()
        loadNavigationItems()
    }

    override fun onStop() {
        compositeDisposable.clear()
    }

    override fun onNavigateTo(path: String) {
        // A path not listed returns without touching the view; "/udforsk" and "/programmer" pass
        // through the when unchanged and are handled below it.
        when (path) {
            "/" -> withView { navigateToHome() }
            "/sport" -> withView { navigateToSport() }
            "/nyheder" -> withView { navigateToNews() }
            "/index" -> withView { navigateToHome() }
            "/udforsk" -> { }
            "/programmer" -> { }
            "/live" -> withView { navigateToLive() }
            else -> return
        }
        // These sections are opened by their path.
        if (path == "/udforsk" || path == "/programmer") {
            withView { navigateToPath(path) }
        }
    }

    override fun setCurrentHeader(header: String) {
        currentHeader = header
    }

    override fun onHeadersTransitionStart(isOpen: Boolean) {
        if (isOpen) {
            withView { onTransitionStart() }
            if (currentHeader == "/boern") {
                withView { showAdultWarning() }
            }
        } else {
            withView {
                hideContent()
                showPrimaryContent()
            }
        }
    }

    override fun onCancel() {
        // Reloads the pages and resubscribes, just as a fresh start does.
        onStart()
    }

    override fun onHeadersTransitionStop(isOpen: Boolean) {
        if (isOpen) {
            withView { onTransitionStopped() }
        } else {
            if (currentHeader == "/boern") {
                withView { restoreFocus() }
            }
        }
    }

    override fun onLockConfirmed() {
        runAfterDelay { lockNavigation() }
    }

    override fun onUnlockConfirmed() {
        runAfterDelay { withView { unlockNavigation() } }
    }

    private fun lockNavigation() {
        // Example: with currentHeader "/sport", navigation is disabled about 300 ms after
        // confirmation; with "/boern" it stays enabled. Either way, the nested delay hides the
        // headers and restores focus at about 600 ms.
        if (currentHeader != "/boern") {
            withView { disableNavigation() }
        }
        runAfterDelay { withView {
            hideHeaders()
            restoreFocus() }
        }
    }

    private fun loadNavigationItems() {
        compositeDisposable.add(
            navigationUseCase.getPages().subscribe({
                initialize(it)
            }, {
                handleError(it)
            })
        )
    }

    private fun initialize(headers: List<Page>) {
        withView { showNavigationItems(headers) }
        // Reads the credentials once, at load time; later changes arrive through
        // subscribeForLoginEvents.
        applyLoginState()
        applyChildLock()
    }

    private fun subscribeForLoginEvents() {
        compositeDisposable.add(
            loginBus
                .loginStateChanges()
                .observeOn(scheduler)
                .subscribe({
                    if (it) {
                        withView { showLoggedIn() }
                    } else {
                        withView { showLoggedOut() }
                    }
                })
        )
    }

    private fun applyLoginState() {
        if (loginProvider.hasValidCredentials()) {
            withView { showLoggedIn() }
        } else {
            withView { showLoggedOut() }
        }
    }

    private fun applyChildLock() {
        withView { initChildLock() }
    }
}
