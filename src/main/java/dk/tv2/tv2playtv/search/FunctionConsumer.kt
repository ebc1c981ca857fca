/*
 * Adapts a Kotlin function to the RxJava Consumer interface by invoking it.
 */
package dk.tv2.tv2playtv.search

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        action.invoke(t)
    }
}
