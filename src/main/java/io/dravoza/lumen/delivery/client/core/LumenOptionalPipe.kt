/*
 * options runs block with a T receiver, then returns V.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenOptionalPipe<T, V : Any> {
    fun options(block: T.() -> Unit): V
}
