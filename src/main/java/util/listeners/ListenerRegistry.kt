/*
 * Holds a list of listeners without duplicates and calls onFirst or onSecond on each of them in
 * the order they were added.
 */
package util.listeners

/**
 * Tiny registry for storing and notifying listeners.
 */
class ListenerRegistry {
    interface Listener {
        fun onFirst(value: Int)
        fun onSecond(value: Int)
    }

    private val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        // contains compares with equals, so a listener equal to one already registered is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifySecond(value: Int) {
        listeners.forEach { it.onSecond(value) }
    }

    fun notifyFirst(value: Int) {
        listeners.forEach { it.onFirst(value) }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
