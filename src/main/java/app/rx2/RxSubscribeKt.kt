/*
 * Subscribe helpers for RxJava 3 Completable, Observable and Single. Each helper wraps the source
 * so that any error reaches onError as a CompositeException holding the original throwable and a
 * BreadcrumbException. The wrap happens inside the helper call, right before subscribe, so each
 * subscription gets its own breadcrumb. Default callbacks discard values and errors; because an
 * onError is always passed, RxJava does not raise OnErrorNotImplementedException.
 */
package app.rx2

import dk.tv2.player.core.utils.rx.BreadcrumbException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.CompositeException

// The breadcrumb is created at subscription time so that errors also point to the subscribing call site
private fun wrapCompletableErrors(completable: Completable): Completable {
    val ctx = BreadcrumbException()
    return completable.onErrorResumeNext { throwable ->
        val suppressedException = CompositeException(throwable, ctx)
        // Throwing inside the onErrorResumeNext function makes RxJava signal this exception
        // downstream as the error.
        throw suppressedException
    }
}

private fun <T : Any> wrapObservableErrors(observable: Observable<T>): Observable<T> {
    val ctx = BreadcrumbException()
    return observable.onErrorResumeNext { throwable: Throwable ->
        val suppressedException = CompositeException(throwable, ctx)
        throw suppressedException
    }
}

private fun <T : Any> wrapSingleErrors(single: Single<T>): Single<T> {
    val ctx = BreadcrumbException()
    return single.onErrorResumeNext { throwable: Throwable ->
        val suppressedException = CompositeException(throwable, ctx)
        throw suppressedException
    }
}

/**
 * Unless onError is given, errors are swallowed silently.
 */
fun subscribeCompletable(completable: Completable,
                         onComplete: () -> Unit = { ignoreCompletion() },
                         onError: (Throwable) -> Unit = { ignoreCompletableError(it) }
): Disposable =
    wrapCompletableErrors(completable).subscribe({ onComplete() }, onError)

/**
 * Unlike the other two helpers, this one is an extension on Observable.
 */
fun <T: Any> Observable<T>.subscribeObservable(onNext: (T) -> Unit = { ignoreValue(it) },
                                              onError: (Throwable) -> Unit = { ignoreObservableError(it) }
): Disposable =
    wrapObservableErrors(this).subscribe(onNext, onError)

/**
 * onSuccess has no default, so a Single's value must always be handled by the caller.
 */
fun <T: Any> subscribeSingle(single: Single<T>,
                             onSuccess: (T) -> Unit,
                             onError: (Throwable) -> Unit = { ignoreSingleError(it) }
): Disposable =
    wrapSingleErrors(single).subscribe(onSuccess, onError)

/**
 * These no-op functions serve only as default callbacks.
 */
private fun ignoreValue(value: Any) {
    // Do nothing
}

private fun ignoreObservableError(value: Throwable) {
    // Do nothing
}

private fun ignoreCompletion() {
    // Do nothing
}

private fun ignoreCompletableError(value: Throwable) {
    // Do nothing
}

private fun ignoreSingleError(value: Throwable) {
    // Do nothing
}
