/*
 * Entry-set base that routes contains and remove through the abstract matchesEntry and
 * removeEntry. Both overrides are final, so subclasses change behaviour only through those two
 * methods.
 */
package app.collections3

internal abstract class EntrySetBase<K, V> : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
    final override fun contains(element: MutableMap.MutableEntry<K, V>): Boolean {
        return containsEntry(element)
    }

    fun containsEntry(element: MutableMap.MutableEntry<K, V>): Boolean {
        return matchesEntry(element)
    }

    final override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean {
        return removeEntry(element)
    }

    abstract fun matchesEntry(element: MutableMap.MutableEntry<K, V>): Boolean

    abstract fun removeEntry(element: MutableMap.MutableEntry<K, V>): Boolean
}
