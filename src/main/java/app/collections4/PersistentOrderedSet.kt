/*
 * A set that keeps a first element, a last element and a map from each element to an a_2 value.
 * add and remove return this or a new PersistentOrderedSet and never change the current one.
 * Iteration hands first and the map to c_2.
 */
package app.collections4

import immutable.g_2
import trie.d_2
import app.collections4.a_2
import app.collections4.c_2

class PersistentOrderedSet(
    private val first: Any?,
    private val last: Any?,
    private val map: d_2<Any?, a_2>,
) :
    AbstractSet<Any?>(),
    g_2 {
    companion object {
        private val EMPTY = PersistentOrderedSet(
            z.c_2.a,
            z.c_2.a,
            d_2.e.a(),
        )

        /**
         * Returns an empty [PersistentOrderedSet] instance.
         */
        fun getEmpty(): g_2 = EMPTY
    }

    /**
     * Adding an element that is already present returns this unchanged, so a duplicate never
     * moves. The first element added to an empty set becomes both first and last.
     */
    override fun add(element: Any?): g_2 {
        if (map.containsKey(element)) {
            return this
        }
        if (isEmpty()) {
            return PersistentOrderedSet(element, element, map.r(element, a_2()))
        }

        // The !! expects the current last to be a key whenever the set is not empty. The old
        // last's value is rebuilt with e(element), and the new element gets a_2(last).
        val oldLast = map[last]!!
        return PersistentOrderedSet(
            first = first,
            last = element,
            map = map
                .r(last, oldLast.e(element))
                .r(element, a_2(last)),
        )
    }

    override val size: Int
        get() = map.size

    override fun contains(element: Any?): Boolean {
        return map.containsKey(element)
    }

    /**
     * Removing an absent element returns this. Otherwise the element's key is dropped, and the
     * entries keyed by links.d() and links.c() are rewritten only when b() and a() hold. first and
     * last change only when the matching flag is false.
     */
    override fun remove(element: Any?): g_2 {
        val links = map[element] ?: return this
        var newMap = map.s(element)
        if (links.b()) {
            val oldPredecessor = newMap[links.d()]!!
            newMap = newMap.r(links.d(), oldPredecessor.e(links.c()))
        }
        if (links.a()) {
            val oldSuccessor = newMap[links.c()]!!
            newMap = newMap.r(links.c(), oldSuccessor.f(links.d()))
        }
        return PersistentOrderedSet(
            first = if (!links.b()) links.c() else first,
            last = if (!links.a()) links.d() else last,
            map = newMap,
        )
    }

    override fun iterator(): Iterator<Any?> = c_2(first, map)
}
