package ui.unit

/**
 * Used to represent [Sp]s that either have a value or are unspecified.
 */
@JvmInline
value class TextUnit(@PublishedApi internal val packedValue: Long) {
    /**
     *  Property to get the raw value of the [TextUnit]
     */
    val value: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    // The unit type index is kept in bits 32..39 of the packed value.
    val typeMask: Long
        get() = packedValue and 0xFF00000000L

    /**
     * The shifted code indexes unitTypes. Any code other than 0, 1 or 2 throws an
     * index-out-of-bounds exception.
     */
    val unitType: TextUnitType
        get() = unitTypes[(typeMask ushr 32).toInt()]

    override fun toString(): String {
        return when (unitType) {
            TextUnitType.Unspecified -> "Unspecified"
            TextUnitType.Sp -> "$value.sp"
            TextUnitType.Em -> "$value.em"
            else -> "Invalid"
        }
    }

    companion object {
        /**
         * Order must match the type codes: index 0 Unspecified, 1 Sp, 2 Em.
         */
        private val unitTypes = arrayOf(
            TextUnitType.Unspecified,
            TextUnitType.Sp,
            TextUnitType.Em
        )
        /**
         * Unspecified [TextUnit] type. It is used to signify default [TextUnit] value.
         */
        val Unspecified = pack(TextUnitType.Unspecified.packedValue, Float.NaN)
    }
}
