package app.naming

/** Helpers for identifier naming. */
object Identifiers {
    /**
     * Each other character becomes one underscore, for example "a-b c" gives "a_b_c". A leading
     * digit is kept.
     */
    private val NON_IDENTIFIER_REGEX = "[^\\p{L}\\p{Digit}]".toRegex()

    /** Receiver name for the context at [index]. */
    @JvmStatic
    fun contextReceiverIdentifier(index: Int): TypeRef = TypeRef.identifier("_context_receiver_$index")

    /** Replaces every character that is neither a letter nor a digit with an underscore. */
    @JvmStatic
    fun sanitizeName(name: String): String = NON_IDENTIFIER_REGEX.replace(name, "_")
}
