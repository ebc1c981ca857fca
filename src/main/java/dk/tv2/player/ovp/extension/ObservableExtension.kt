/*
 * On error, both overloads run the given refresh Completable and then resubscribe once to the same
 * source; a second failure, or a failing refresh, propagates downstream.
 */
package dk.tv2.player.ovp.extension

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

internal fun <T : Any> Observable<T>.retryWith(refreshAction: () -> Completable) =
    onErrorResumeNext { refreshAction().andThen(this) }

internal fun <T : Any> Single<T>.retryWith(refreshAction: () -> Completable): Single<T> =
    onErrorResumeNext { refreshAction().andThen(this) }
