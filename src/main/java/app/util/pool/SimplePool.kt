/*
 * A fixed-capacity LIFO pool backed by an array: release pushes onto the top and acquire pops from
 * it. There is no locking here; SynchronizedPool adds it.
 */
package app.util.pool

import androidx.core.util.Pools.Pool

/**
 * Simple (not synchronized) pool of objects.
 */
open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {
    private val elements: Array<Any?>
    private var size = 0

    /**
     * Creates a new pool.
     *
     * @param maxPoolSize The max pool size.
     */
    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        elements = arrayOfNulls(maxPoolSize)
    }

    private fun contains(instance: Any): Boolean {
        for (i in 0..<size) {
            if (elements[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // Scans the live slots by identity, so releasing an instance that is already pooled throws
        // IllegalStateException.
        check(!contains(instance)) { "Already in the pool!" }
        // Example: with maxPoolSize 2, releasing a and b fills the pool, a third release returns
        // false, and the next acquire returns b.
        if (size < elements.size) {
            elements[size++] = instance
            return true
        }
        return false
    }

    override fun acquire(): T? {
        return if (size > 0) {
            @Suppress("UNCHECKED_CAST")
            val instance = elements[--size] as T
            // Clears the vacated slot so the pool holds no reference to an instance it has handed
            // out.
            elements[size] = null
            instance
        } else {
            null
        }
    }
}
