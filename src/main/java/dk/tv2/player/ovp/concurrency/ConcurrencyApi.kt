package dk.tv2.player.ovp.concurrency

import io.reactivex.rxjava3.core.Completable
import yb.a_2
import yb.o_2
import yb.y_2

/**
 * Sends a lock body to a caller-supplied url, with no response payload.
 */
interface ConcurrencyApi {

    @o_2
    fun manageLock(
        @y_2 url: String,
        @a_2 lockBody: LockBody
    ): Completable
}
