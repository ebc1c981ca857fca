/*
 * Subscribes callbacks to RxJava Completable, Observable and Single streams after passing each
 * stream through dropBreadcrumb. Any upstream error reaches onError as a CompositeException that
 * holds the original error and then a BreadcrumbException created when the helper was called. Each
 * helper returns the Disposable, which the caller keeps in order to cancel.
 */
package dk.tv2.player.core.utils.rx

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.CompositeException

/**
 * The default onError is an empty lambda, so a caller that passes none has errors dropped silently
 * instead of sent to RxJava's global error handler.
 */
fun Completable.subscribeCompletable(
    onComplete: () -> Unit = {},
    onError: (Throwable) -> Unit = {}
): Disposable {
    return dropBreadcrumb().subscribe({ onComplete() }, onError)
}

fun <T : Any> Observable<T>.subscribeObservable(
    onNext: (T) -> Unit = {},
    onError: (Throwable) -> Unit = {}
): Disposable {
    return dropBreadcrumb().subscribe(
        onNext,
        onError
    )
}

/**
 * Unlike the other helpers, onSuccess has no default, so the caller must always supply it.
 */
fun <T : Any> Single<T>.subscribeSingle(
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable {
    return dropBreadcrumb().subscribe(onSuccess, onError)
}

// The breadcrumb is created up front so its stack trace points at where the stream was set up.
private fun Completable.dropBreadcrumb(): Completable {
    val breadcrumb = BreadcrumbException()
    return onErrorResumeNext {
        // Throwing inside the resume function makes RxJava signal this exception downstream
        // instead of switching to a fallback stream.
        throw CompositeException(it, breadcrumb)
    }
}

private fun <T : Any> Observable<T>.dropBreadcrumb(): Observable<T> {
    val breadcrumb = BreadcrumbException()
    return onErrorResumeNext {
        // The original error comes first in the CompositeException, with the breadcrumb second.
        throw CompositeException(it, breadcrumb)
    }
}

private fun <T : Any> Single<T>.dropBreadcrumb(): Single<T> {
    val breadcrumb = BreadcrumbException()
    return onErrorResumeNext {
        // Same wrapping as above, for Single.
        throw CompositeException(it, breadcrumb)
    }
}
