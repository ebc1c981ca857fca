/*
 * Exposes a ViewModel base that turns errors into overlay events and runs RxJava subscriptions for
 * its subclasses. Each subscribe helper either passes an error to a caller-supplied handler or
 * falls back to handleError. handleError resolves the error through ErrorResolver, reports the
 * overlay to AdobeService and emits the resolved TvError on errorLiveData. Every subscription is
 * collected in one CompositeDisposable, which onCleared disposes. The breadcrumb wrappers attach a
 * BreadcrumbException to stream errors so the failing call site can be traced.
 */
package app.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.EventLiveData
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.adobe.model.OverlayGroupName
import dk.tv2.player.core.promoter.PlayerErrorException
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.data.error.ErrorType
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import dk.tv2.tv2playtv.utils.base.viewmodel.BreadcrumbException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.disposables.CompositeDisposable
import io.reactivex.rxjava3.exceptions.CompositeException

public abstract class BaseErrorViewModel(
    private val errorResolver: ErrorResolver,
    private val adobeService: AdobeService,
) : ViewModel() {
    /**
     * Holds every subscription made by the subscribe helpers and onResult, so that all of them end
     * together when onCleared runs.
     */
    private val disposables = CompositeDisposable()

    private val errorEvent = EventLiveData<TvError>()
    private val overlayCloseEvent = MutableLiveData<Boolean>()
    private val breadcrumbEvent = EventLiveData<Unit>()
    /**
     * Public read-only views over the private event holders, so observers cannot post to them.
     */
    public val errorLiveData: LiveData<TvError> = errorEvent
    public val overlayCloseLiveData: LiveData<Boolean> = overlayCloseEvent
    public val breadcrumbLiveData: LiveData<Unit> = breadcrumbEvent

    /**
     * Resolves the error into a TvError and reports it both to analytics and to observers of
     * errorLiveData, unless the resolution is filtered out below.
     */
    public open fun handleError(
        throwable: Throwable,
        errorDetails: ErrorDetails = ErrorDetails.empty()
    ) {
        // For a CompositeException only its first inner exception is passed to the resolver.
        val error = throwable.unwrapComposite()
        errorResolver.resolve(error, errorDetails).also {
            // The PlayerErrorException check uses the unwrapped throwable, not the one as
            // received.
            if ((it.errorType == ErrorType.UNKNOWN || it.errorType == ErrorType.OFFLINE) &&
                error !is PlayerErrorException
            ) {
                // Silently drops a resolved UNKNOWN or OFFLINE error: for example, an offline
                // error from a plain network failure shows nothing, while the same type from a
                // PlayerErrorException is tracked as ERROR_OFFLINE and emitted.
                return
            }
            // Tracking happens before the event is triggered, and both use the same resolved
            // TvError title.
            it.errorType.toOverlayGroupName().also { overlayGroupName ->
                adobeService.trackOverlayDisplayed(overlayGroupName.value, it.title)
                errorEvent.trigger(it)
            }
        }
    }

    /**
     * Hands subclasses the mutable holder behind overlayCloseLiveData, so only this class
     * hierarchy can post close events.
     */
    protected fun getOverlayCloseEvent(): MutableLiveData<Boolean> {
        return overlayCloseEvent
    }

    protected fun getBreadcrumbEvent(): EventLiveData<Unit> {
        return breadcrumbEvent
    }

    public open fun onAttached() = Unit

    public open fun onOverlayDismissed() = Unit

    public open fun onOverlayAction() = Unit

    /**
     * Passes a null handler, so any error from this stream ends up in handleError.
     */
    protected fun <T : Any> Observable<T>.subscribeFlowable(action: (T) -> Unit) {
        withBreadcrumbFlowable()
            .subscribeFlowableWithHandler(
                action, null
            )
    }

    protected fun <T : Any> Observable<T>.subscribeFlowableWithHandler(
        nary: (T) -> Unit,
        onError: ((Throwable) -> Unit)?
    ) {
        // The breadcrumb wrapper comes first here, so the handler receives a CompositeException
        // whose first inner exception is the original error, which handleError unwraps again.
        withBreadcrumbFlowable().doOnError {
            if (onError != null) {
                onError.invoke(it)
            } else {
                handleError(it)
            }
        }.subscribe({
            nary.invoke(it)
        }, {

        }).also {
            disposables.add(it)
        }
    }

    protected fun <T : Any> Observable<T>.subscribeObservable(action: (T) -> Unit, onError: ((Throwable) -> Unit)?) {
        // Unlike subscribeFlowableWithHandler, doOnError runs before the breadcrumb wrapper, so handlers
        // receive the raw error.
        doOnError {
            if (onError != null) {
                onError.invoke(it)
            } else {
                handleError(it)
            }
        }.withBreadcrumbObservable().subscribe({
            action.invoke(it)
        }, {

        }).also {
            disposables.add(it)
        }
    }

    protected fun <T : Any> Observable<T>.withBreadcrumbObservable(): Observable<T> {
        // The exception is created when the wrapper is applied, not when the stream fails, so its
        // stack trace records the caller that built the chain.
        val breadcrumbException = BreadcrumbException()
        // Replaces the failure with a CompositeException of the original error and the breadcrumb,
        // keeping the original error as the first inner exception.
        return onErrorResumeNext {
            throw CompositeException(it, breadcrumbException)
        }
    }

    protected fun <T : Any> Observable<T>.withBreadcrumbFlowable(): Observable<T> {
        val breadcrumbException = BreadcrumbException()
        return onErrorResumeNext {
            throw CompositeException(it, breadcrumbException)
        }
    }

    protected fun <T : Any> Single<T>.withBreadcrumbMaybe(): Single<T> {
        val breadcrumbException = BreadcrumbException()
        return onErrorResumeNext {
            throw CompositeException(it, breadcrumbException)
        }
    }

    protected fun Completable.onResult(
        action: () -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // On failure doOnError handles the error once; action runs only when the Completable
        // succeeds.
        doOnError {
            if (onError != null) {
                onError.invoke(it)
            } else {
                handleError(it)
            }
        }.subscribe({
            action.invoke()
        }, {

        }).also {
            disposables.add(it)
        }
    }

    /**
     * Passes a null handler, so any failure of this Single goes to handleError.
     */
    protected fun <T : Any> Single<T>.subscribeMaybe(action: (T) -> Unit) {
        withBreadcrumbMaybe()
            .subscribeMaybeWithHandler(
                action, null
            )
    }

    protected fun <T : Any> Single<T>.subscribeMaybeWithHandler(
        action: (T) -> Unit,
        onError: ((Throwable) -> Unit)?
    ) {
        withBreadcrumbMaybe().doOnError {
            if (onError != null) {
                onError.invoke(it)
            } else {
                handleError(it)
            }
        }.subscribe({
            action.invoke(it)
        }, {

        }).also {
            disposables.add(it)
        }
    }

    private fun Throwable.unwrapComposite(): Throwable {
        return (this as? CompositeException)?.exceptions?.first() ?: this
    }

    /**
     * Types without their own branch fall through to ERROR_UNKNOWN, the same group that UNKNOWN
     * maps to.
     */
    public fun ErrorType.toOverlayGroupName(): OverlayGroupName =
        when (this) {
            ErrorType.UNKNOWN -> OverlayGroupName.ERROR_UNKNOWN
            ErrorType.CONCURRENCY -> OverlayGroupName.ERROR_CONCURRENCY
            ErrorType.CONTENT_NOT_AVAILABLE -> OverlayGroupName.ERROR_NOT_AVAILABLE
            ErrorType.DUPLICATE_LIVE_STREAM -> OverlayGroupName.ERROR_CONCURRENCY_DUPLICATE
            ErrorType.OFFLINE -> OverlayGroupName.ERROR_OFFLINE
            ErrorType.TOO_MANY_DEVICES -> OverlayGroupName.ERROR_TOO_MANY_DEVICES
            ErrorType.UNSUPPORTED_VERSION -> OverlayGroupName.ERROR_UNSUPPORTED_VERSION
            ErrorType.GEOBLOCKED -> OverlayGroupName.ERROR_GEO_BLOCKED
            else -> OverlayGroupName.ERROR_UNKNOWN
        }

    public override fun onCleared() {
        // Ends every subscription the helpers added, so no callbacks reach this ViewModel after it
        // is cleared.
        disposables.dispose()
    }

    /**
     * Delegates to onOverlayAction, so subclasses decide what an action on the error overlay does.
     */
    public fun onErrorAction(errorActionType: ErrorActionType) {
        onOverlayAction()
    }
}
