/*
 * Packs an x and a y velocity as two Float bit patterns inside one Long, so the value class wraps
 * a single primitive. Each operator unpacks both halves, does the arithmetic on each axis as
 * Float, and repacks the result. The y bits are masked with 0xFFFFFFFF before the or, because a
 * negative y sign-extends to a Long whose upper bits would otherwise overwrite x.
 */
package ui.unit

// x is stored as float bits in the high 32 bits, y in the low 32 bits.
@JvmInline
value class Velocity(@PublishedApi internal val packedValue: Long) {

    val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    val y: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    /**
     * Each parameter defaults to the current axis value, so copy(y = 0f) keeps x and only clears
     * y.
     */
    fun copy(
        x: Float = Float.fromBits((packedValue shr 32).toInt()),
        y: Float = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
    ): Velocity = Velocity(x.toRawBits().toLong() shl 32 or (y.toRawBits().toLong() and 0xFFFFFFFFL))

    override fun toString(): String = "($x, $y) px/sec"

    operator fun minus(other: Velocity): Velocity {
        val newX = Float.fromBits((packedValue shr 32).toInt()) -
            Float.fromBits((other.packedValue shr 32).toInt())
        val newY = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) -
            Float.fromBits((other.packedValue and 0xFFFFFFFFL).toInt())
        return Velocity(newX.toRawBits().toLong() shl 32 or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    operator fun plus(other: Velocity): Velocity {
        val newX = Float.fromBits((packedValue shr 32).toInt()) +
            Float.fromBits((other.packedValue shr 32).toInt())
        val newY = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) +
            Float.fromBits((other.packedValue and 0xFFFFFFFFL).toInt())
        return Velocity(newX.toRawBits().toLong() shl 32 or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    /**
     * Scales both axes by the same factor: for example, (2, -4) times 0.5 gives (1, -2).
     */
    operator fun times(scale: Float): Velocity {
        val newX = Float.fromBits((packedValue shr 32).toInt()) * scale
        val newY = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) * scale
        return Velocity(newX.toRawBits().toLong() shl 32 or (newY.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    companion object {
        /**
         * A Velocity of (0.0, 0.0) pixels per second.
         */
        val Zero = Velocity(0L)
    }
}
