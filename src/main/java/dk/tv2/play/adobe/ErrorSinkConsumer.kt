/*
 * Discards every error from the analytics subscriptions, so a failed lookup drops its event
 * silently.
 */
package dk.tv2.play.adobe

import io.reactivex.rxjava3.functions.Consumer

internal object ErrorSinkConsumer : Consumer<Throwable> {
    // Errors are ignored.
    override fun accept(error: Throwable) {
    }
}
