/*
 * Converts font sizes between SP and DP by piecewise-linear lookup in two parallel tables, which
 * interpolateSorted walks in either direction. The tables must have equal, nonzero length, and
 * each is binary-searched, so it must be sorted ascending. Values past the last entry scale by the
 * last pair's ratio, and values below the first entry interpolate from the origin. Equality and
 * hashing compare table contents, not array identity.
 */
package app.fontscale

import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign

/**
 * Mapping from SP to DP and vice-versa with linear interpolation.
 */
internal class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : FontScale {

    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.size != 0) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convertSpToDp(sp: Float): Float {
        return interpolateSorted(sp, fromSpValues, toDpValues)
    }

    override fun convertDpToSp(dp: Float): Float {
        return interpolateSorted(dp, toDpValues, fromSpValues)
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is FontScaleConverter) {
            return false
        }
        val that = o
        return fromSpValues.contentEquals(that.fromSpValues) && toDpValues.contentEquals(that.toDpValues)
    }

    override fun hashCode(): Int {
        return fromSpValues.contentHashCode() * 31 + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                '}'
    }

    companion object {
        private fun interpolateSorted(`inval`: Float, fromTable: FloatArray, toTable: FloatArray): Float {
            // Negative inputs are mirrored: the lookup uses the magnitude, and the sign is
            // restored at the end.
            val `val` = abs(`inval`)
            val sign = sign(`inval`)
            val idx = Arrays.binarySearch(fromTable, `val`)
            var result: Float
            if (idx >= 0) {
                result = toTable[idx]
            } else {
                // A negative search result encodes the insertion point as -(insertionPoint + 1).
                val insertionPoint = idx
                // Example: searching [8, 10, 12] for 11 returns -3, so insertionIdx is 2 and
                // smallerTargetIdx is 1, which places 11 between the entries 10 and 12.
                var insertionIdx = -insertionPoint - 1
                val smallerTargetIdx = insertionIdx - 1

                // |val| lies beyond the last entry, scale linearly from there.
                if (smallerTargetIdx >= fromTable.size - 1) {
                    val from = fromTable[fromTable.size - 1]
                    val to = toTable[fromTable.size - 1]
                    // Prevents dividing by a zero last entry.
                    if (from == 0f) {
                        return 0f
                    }
                    return `inval` * (to / from)
                }

                // Find the two points between which |val| falls.
                var fromA: Float
                var fromB: Float
                var toA: Float
                var toB: Float
                // An insertion point of 0 means the value is below the first entry, so the origin
                // serves as the lower point.
                if (smallerTargetIdx == -1) {
                    fromA = 0f
                    toA = 0f
                    fromB = fromTable[0]
                    toB = toTable[0]
                } else {
                    fromA = fromTable[smallerTargetIdx]
                    fromB = fromTable[insertionIdx]
                    toA = toTable[smallerTargetIdx]
                    toB = toTable[insertionIdx]
                }
                result = RangeMapping.map(toA, toB, fromA, fromB, `val`)
            }
            return sign * result
        }
    }
}
