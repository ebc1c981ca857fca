package ui.unit

/**
 * A two-dimensional size in integer
 */
@JvmInline
value class IntSize(@PublishedApi internal val packedValue: Long) {
    // Width is stored in the high 32 bits, height in the low 32 bits.
    val width: Int get() = (packedValue shr 32).toInt()

    /**
     * toInt keeps the low 32 bits, so a height stored as 0xFFFFFFFF reads back as -1.
     */
    val height: Int get() = (packedValue and 0xFFFFFFFFL).toInt()

    override fun toString(): String = "$width x $height"

    companion object {
        val Zero = IntSize(0L)
    }
}
