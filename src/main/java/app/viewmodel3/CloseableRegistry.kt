package app.viewmodel3

/**
 * Holds [AutoCloseable]s and closes them when [closeAll] is called.
 * Once [closeAll] has been called, any [AutoCloseable] added afterwards is closed right away.
 *
 * [AutoCloseable]s added with [addCloseable] are anonymous. One added with [addKeyedCloseable]
 * replaces the one previously stored under the same key, which is then closed.
 * Access to the stored [AutoCloseable]s is synchronized.
 */
public class CloseableRegistry {
    /**
     * Not cleared by closeAll, so getCloseable still finds these afterwards.
     */
    private val keyedCloseables = mutableMapOf<String, AutoCloseable>()

    /**
     * A set, so an equal closeable added twice is stored and closed once.
     */
    private val closeables = mutableSetOf<AutoCloseable>()

    private val lock = Any()
    /**
     * Volatile so the checks made outside the lock see a closeAll from another thread.
     */
    @Volatile
    private var closed = false

    /**
     * Adds a [closeable] to the registry, anonymous. If the registry has been closed,
     * the [closeable] is closed right away instead.
     */
    public fun addCloseable(closeable: AutoCloseable) {
        if (closed) {
            closeSilently(closeable)
            return
        }

        synchronized(lock) {
            closeables.add(closeable)
        }
    }

    /**
     * Adds a [closeable] to the registry with a [key] to be able to reference it
     * later on with [getCloseable]. A closeable previously stored under the same [key] is closed.
     * If the registry has been closed, the [closeable] is closed right away instead.
     */
    public fun addKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeSilently(closeable)
            return
        }

        val previous = synchronized(lock) {
            keyedCloseables.put(key, closeable)
        }

        // Closed outside the lock; previous is null when the key was new, which closeSilently
        // skips.
        closeSilently(previous)
    }

    /**
     * Closes all [AutoCloseable]s added to the registry. An exception thrown while closing
     * is rethrown as a [RuntimeException] and stops the remaining ones from being closed.
     * Once closed, it won´t keep any more elements, they will be closed right away.
     */
    public fun closeAll() {
        if (closed) return
        // Set first, so a repeat call returns at once and later adds are closed immediately.
        closed = true

        synchronized(lock) {
            keyedCloseables.values.forEach { closeable ->
                closeSilently(closeable)
            }
            closeables.forEach { closeable ->
                closeSilently(closeable)
            }
            // Only the anonymous set is cleared.
            closeables.clear()
        }
    }

    /**
     * Obtains a [AutoCloseable] with the given [key] if any. Otherwise, it returns null.
     * It can be invoked after [closeAll]. This means that if you want to
     * get your hands on that particular [AutoCloseable], don´t register anonymously.
     */
    public fun getCloseable(key: String): AutoCloseable? =
        synchronized(lock) {
            keyedCloseables[key]
        }

    /**
     * A null closeable is ignored, and an exception from close is not swallowed.
     */
    private fun closeSilently(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: Exception) {
                // rethrow as runtime exception
                throw RuntimeException(e)
            }
        }
    }
}
