package ui.unit

@JvmInline
value class TextUnitType internal constructor(internal val packedValue: Long) {
    override fun toString() = when (this) {
        Unspecified -> "Unspecified"
        Sp -> "Sp"
        Em -> "Em"
        else -> "Invalid"
    }

    companion object {
        // The type code sits in bits 32..39, matching the layout used by TextUnit.
        val Unspecified = TextUnitType(0L)
        /**
         * Shifted down by 32 bits, Sp is type code 1 and Em is code 2.
         */
        val Sp = TextUnitType(0x100000000L)
        val Em = TextUnitType(0x200000000L)
    }
}
