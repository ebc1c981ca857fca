/*
 * Wraps a coroutine context as a closeable scope, so closing it cancels the context's Job and the
 * coroutines started under it.
 */
package app.viewmodel3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : AutoCloseable,
    CoroutineScope {

    override fun close() {
        coroutineContext.cancel()
    }
}
