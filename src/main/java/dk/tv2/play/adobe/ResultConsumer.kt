/*
 * Adapts a Kotlin lambda into an RxJava Consumer for successful results.
 */
package dk.tv2.play.adobe

import io.reactivex.rxjava3.functions.Consumer

internal class ResultConsumer<T : Any>(val block: (T) -> Unit) : Consumer<T> {
    override fun accept(result: T) {
        block(result)
    }
}
