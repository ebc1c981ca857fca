package dk.tv2.player.ovp.extension

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * On error, runs refreshAction, then resubscribes once; later errors propagate.
 */
internal fun <T : Any> Observable<T>.retryWith(refreshAction: () -> Completable) =
    onErrorResumeNext { refreshAction().andThen(this) }
