/*
 * Returns empty persistent map, list and set instances taken from their implementations. Callers
 * grow these through the add and builder methods, each of which returns a new persistent value.
 */
package immutable;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.j_2;

import app.collections4.PersistentOrderedSet;

import trie.TrieMap;

public abstract class PersistentCollections {
    public static final PersistentMap emptyPersistentMap() {
        return TrieMap.EMPTY.getEmpty();
    }

    public static final PersistentList emptyPersistentList() {
        return j_2.b();
    }

    public static final PersistentSet emptyPersistentSet() {
        return PersistentOrderedSet.Companion.getEmpty();
    }
}
