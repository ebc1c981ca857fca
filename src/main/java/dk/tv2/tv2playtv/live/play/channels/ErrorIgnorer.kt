/*
 * An RxJava error consumer that silently discards every Throwable it receives.
 */
package dk.tv2.tv2playtv.live.play.channels

import io.reactivex.functions.Consumer

internal object ErrorIgnorer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
