/*
 * Keeps a growable array of long values in insertion order, with membership found by a linear
 * scan. addIfAbsent checks contains and then appends through putAt at index size, which keeps
 * added entries distinct. putAt grows the backing array when the index is past its end and raises
 * size to cover the index. removeAt shifts later entries one place left. clear only resets size,
 * so stale values stay in the array until they are overwritten.
 */
package app.collections2

import androidx.compose.ui.input.pointer.PointerId
import java.util.Arrays

class LongSet {
    private var values: LongArray

    private var size = 0

    init {
        // Initialize the array of values
        values = LongArray(2)
    }

    fun addIfAbsent(value: Long): Boolean {
        val absent = !contains(value)
        if (absent) {
            this.putAt(size, value)
        }

        return absent
    }

    fun add(value: Long) = addIfAbsent(value)

    fun clear() {
        size = 0
    }

    fun contains(value: Long): Boolean {
        for (i in 0..size - 1) {
            if (values[i] == value) {
                return true
            }
        }

        return false
    }

    /**
     * Wraps the raw stored value in a PointerId; remove compares through its value.
     */
    operator fun get(index: Int) = PointerId(values[index])

    fun size() = size

    fun isEmpty() = size == 0

    fun remove(value: Long): Boolean {
        for (i in 0..size - 1) {
            if (value == this[i].value) {
                removeAt(i)
                return true
            }
        }

        return false
    }

    fun discard(v: Long) = remove(v)

    fun removeAt(i: Int): Boolean {
        if (i < size) {
            val mVs = size - 1

            // For size 4 and i 1, slots 2 and 3 shift into 1 and 2, and size becomes 3.
            for (j in i..mVs - 1) {
                values[j] = values[j + 1]
            }

            size--
            return true
        } else {
            return false
        }
    }

    fun putAt(i: Int, value: Long) {
        if (i >= values.size) {
            // With capacity 2 and i 2, the new length is max(3, 4) = 4; with i 9 it is max(10, 4)
            // = 10.
            values = Arrays.copyOf(values, Math.max(i + 1, values.size * 2))
        }

        values[i] = value
        if (i >= size) {
            size = i + 1
        }
    }
}
