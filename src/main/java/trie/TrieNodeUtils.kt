/*
 * Copy-on-write edits of a trie node buffer laid out as key-value pairs followed by child nodes:
 * each edit allocates a new array and never writes the receiver. indexSegment picks one level's
 * five-bit slot of a hash.
 */
package trie

internal fun Array<Any?>.insertEntry(
    index: Int,
    key: Any?,
    value: Any?
): Array<Any?> {
    return copyWithInsertedEntry(index, key, value)
}

internal fun Array<Any?>.removeEntry(index: Int): Array<Any?> {
    return copyWithoutEntry(index)
}

internal fun Array<Any?>.removeKey(index: Int): Array<Any?> {
    return copyWithoutKey(index)
}

internal fun Array<Any?>.replaceEntryWithNode(
    index: Int,
    endIndex: Int,
    nodeRef: TrieNode
): Array<Any?> {
    return copyReplacingEntryWithNode(index, endIndex, nodeRef)
}

internal fun Array<Any?>.insertEntryShifted(
    index: Int,
    endIndex: Int,
    key: Any?,
    value: Any?
): Array<Any?> {
    return copyWithInsertedEntryAt(index, endIndex, key, value)
}

internal fun indexSegment(
    hash: Int,
    segment: Int
): Int {
    // Yields 0 to 31; for hash 100 and segment 5, 100 shr 5 is 3 and 3 and 31 is 3.
    return (hash shr segment) and 31
}

private fun Array<Any?>.copyWithInsertedEntry(
    index: Int,
    key: Any?,
    value: Any?
): Array<Any?> {
    val newBuffer = arrayOfNulls<Any>(size + 2)
    copyInto(newBuffer, 0, 0, index)
    copyInto(newBuffer, index + 2, index, size)
    newBuffer[index] = key
    newBuffer[index + 1] = value
    return newBuffer
}

private fun Array<Any?>.copyWithoutEntry(index: Int): Array<Any?> {
    val newBuffer = arrayOfNulls<Any>(size - 2)
    copyInto(newBuffer, 0, 0, index)
    copyInto(newBuffer, index, index + 2, size)
    return newBuffer
}

private fun Array<Any?>.copyWithoutKey(index: Int): Array<Any?> {
    val newBuffer = arrayOfNulls<Any>(size - 1)
    copyInto(newBuffer, 0, 0, index)
    copyInto(newBuffer, index, index + 1, size)
    return newBuffer
}

private fun Array<Any?>.copyReplacingEntryWithNode(
    index: Int,
    endIndex: Int,
    nodeRef: TrieNode
): Array<Any?> {
    // Drops the pair at index and puts the node just before the child area, one slot shorter;
    // [k0,v0,k1,v1,N] with index 0 and endIndex 4 gives [k1,v1,node,N].
    val newBuffer = arrayOfNulls<Any>(size - 1)
    copyInto(newBuffer, 0, 0, index)
    copyInto(newBuffer, index, index + 2, endIndex)
    newBuffer[endIndex - 2] = nodeRef
    copyInto(newBuffer, endIndex - 1, endIndex, size)
    return newBuffer
}

private fun Array<Any?>.copyWithInsertedEntryAt(
    index: Int,
    endIndex: Int,
    key: Any?,
    value: Any?
): Array<Any?> {
    // Inverse of the node replacement: removes the slot at index and inserts the pair at endIndex,
    // one slot longer. The tail moves first, because the second copy overwrites slot index+1,
    // which is its source; [k0,v0,N0,N1] with index 3 and endIndex 2 gives [k0,v0,key,value,N0].
    val newBuffer = copyOf(size + 1)
    newBuffer.copyInto(newBuffer, index + 2, index + 1, size)
    newBuffer.copyInto(newBuffer, endIndex + 2, endIndex, index)
    newBuffer[endIndex] = key
    newBuffer[endIndex + 1] = value
    return newBuffer
}
