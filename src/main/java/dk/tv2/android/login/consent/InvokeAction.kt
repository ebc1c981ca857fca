/*
 * Adapts a Kotlin lambda to the RxJava Action interface, invoking it on run.
 */
package dk.tv2.android.login.consent

import io.reactivex.functions.Action

internal class InvokeAction(private val action: () -> Unit) : Action {
  override fun run() =
        action.invoke()
}
