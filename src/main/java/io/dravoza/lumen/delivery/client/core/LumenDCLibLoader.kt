/*
 * Links a named native library through SRLinker and builds a value of type T only once linking has
 * succeeded. The blocking and callback variants share one mutex and the loaded flag. Concurrent
 * callers therefore wait on a single link attempt, and calls made after a success skip the linker.
 */
package io.dravoza.lumen.delivery.client.core

import android.content.Context
import io.dravoza.lumen.delivery.client.core.internal.SRLinker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

class LumenDCLibLoader<T>(val libName: String) {
    /**
     * Set only on success, so a failed link is tried again by the next call.
     */
    private var loaded = false
    private val mutex = Mutex()

    fun builder(context: Context, builderConstructor: () -> T): T? {
        if (preloadLib(context)) {
            return builderConstructor()
        }

        return null
    }

    fun preloadLib(context: Context): Boolean {
        // Blocks the caller until the mutex is free and the link attempt returns.
        return runBlocking {
            mutex.lock()

            val linked = (loaded || SRLinker.linkTo(context, libName)).also {
                if (it) {
                    loaded = true
                }
            }

            mutex.unlock()
            linked
        }
    }

    /**
     * cb gets null when linking fails, otherwise a freshly built value.
     */
    fun builder(context: Context, builderConstructor: () -> T, cb: (T?) -> Unit) {
        preloadLib(context) {
            cb(if (it) builderConstructor() else null)
        }
    }

    fun preloadLib(context: Context, cb: (Boolean) -> Unit) {
        GlobalScope.launch {
            mutex.lock()

            if (loaded) {
                mutex.unlock()
                cb(true)
            } else {
                // The mutex stays held until the linker reports back
                SRLinker.linkTo(context, libName, {
                    loaded = true
                    mutex.unlock()
                    cb(true)
                }, {
                    mutex.unlock()
                    cb(false)
                })
            }
        }
    }
}
