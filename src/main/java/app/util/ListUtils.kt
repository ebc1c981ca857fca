package app.util

/**
 * List helpers for listener holders: each one adds an item only when it is not there yet, so a
 * listener registered twice still gets one callback.
 */
object ListUtils {
    @JvmStatic
    fun <T> add(list: MutableCollection<T>, item: T) = list.addIfAbsent(item)

    @JvmStatic
    fun <T> addListener(list: MutableCollection<T>, item: T) = list.addIfAbsent(item)

    @JvmStatic
    fun <T> addUnique(list: MutableCollection<T>, item: T) = list.addIfAbsent(item)
}

fun <T> MutableCollection<T>.addIfAbsent(item: T) {
    if (!contains(item)) add(item)
}

fun <T> MutableCollection<T>.addItem(item: T) = addIfAbsent(item)

fun <T> MutableCollection<T>.addUnique(item: T) = addIfAbsent(item)

fun <T> addTo(list: MutableCollection<T>, item: T) = list.addIfAbsent(item)
