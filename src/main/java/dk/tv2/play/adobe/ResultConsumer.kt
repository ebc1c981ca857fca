package dk.tv2.play.adobe

import J9.e_2

/**
 * Passes each result to block unchanged.
 */
internal class ResultConsumer<T>(val block: (T) -> Unit) : e_2<T> {
    override fun accept(result: T) {
        block(result)
    }
}
