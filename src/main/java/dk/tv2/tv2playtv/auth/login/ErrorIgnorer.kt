/*
 * A Consumer of Throwable that does nothing with the error it receives.
 */
package dk.tv2.tv2playtv.auth.login

import io.reactivex.functions.Consumer

internal object ErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
    }
}
