package trie

import checks.debugAssert

/**
 * Base iterator over the buffer of a [TrieNode].
 * Key-value entries come first in the buffer, child nodes follow them.
 */
internal abstract class TrieNodeBaseIterator : Iterator<Any?> {
    /**
     * Current buffer in iteration. Positions below [limit] hold key-value pairs, the rest hold child nodes.
     */
    private var buffer = TrieNode.EMPTY.buffer

    /**
     * Index of the current slot. Entries take two slots, a key then its value, so within the entry
     * range it always sits on a key.
     */
    private var index = 0
    /**
     * Count of buffer slots holding entries; children start at this index.
     */
    private var limit = 0

    internal val hasNextInRange: Boolean
        get() = index < limit

    protected fun getBuffer() = buffer

    protected fun getIndex() = index

    override fun hasNext(): Boolean = hasNextInRange

    /**
     * Valid only after the entries are used up. Reports whether any child node slots remain past
     * the entries.
     */
    val hasNextNode: Boolean @Suppress("IntroduceWhenSubject")
    get() {
        debugAssert(index >= limit)
        return when {
            index < buffer.size -> true
            else -> false
        }
    }

    /**
     * Starts at the first key of the new buffer.
     */
    internal fun reset(buffer: Array<Any?>, dataSize: Int) {
        initBuffer(buffer, dataSize, 0)
    }

    internal fun initBuffer(buffer: Array<Any?>, dataSize: Int, index: Int) {
        this.buffer = buffer
        limit = dataSize
        this.index = index
    }

    fun currentKey(): Any? {
        debugAssert(hasNextInRange)

        return buffer[index]
    }

    internal fun skipEntry() {
        debugAssert(hasNextInRange)

        // Steps over the key and its value.
        index += 2
    }

    internal fun advance() {
        debugAssert(hasNextNode)

        index++
    }

    protected fun setIndex(index: Int) {
        this.index = index
    }

    internal fun currentNode(): TrieNode {
        debugAssert(hasNextNode)

        val value = buffer[index]
        // Throws ClassCastException if the slot holds an entry rather than a node.
        return value as TrieNode
    }
}
