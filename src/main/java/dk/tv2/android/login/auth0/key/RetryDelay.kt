/*
 * Gives retryWhen a handler that resubscribes one interval after each error, up to the number of
 * intervals that fit in the code's lifetime.
 */
package dk.tv2.android.login.auth0.key

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

internal class RetryDelay(private val userCode: Auth0Key) : Function<Flowable<Throwable>, Publisher<*>> {
  override fun apply(errors: Flowable<Throwable>): Publisher<*> {
    // For example, expiresIn 900 with interval 5 allows 180 retries.
    val errorsPerPolling = userCode.expiresIn / userCode.interval
    return errors.take(
      errorsPerPolling.toLong()
    ).delay(userCode.interval.toLong(), TimeUnit.SECONDS)
  }
}
