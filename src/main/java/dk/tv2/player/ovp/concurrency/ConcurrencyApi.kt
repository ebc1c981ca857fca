/*
 * Retrofit declaration that posts a lock body to a full URL supplied on each call. The result
 * carries only completion or failure.
 */
package dk.tv2.player.ovp.concurrency

import io.reactivex.rxjava3.core.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ConcurrencyApi {

    @POST
    fun manageLock(
        @Url url: String,
        @Body lockBody: LockBody
    ): Completable
}
