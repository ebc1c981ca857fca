/*
 * Maps ArtRatioType strings from the GraphQL schema to constants whose names equal their raw
 * values; fromRawValue turns any unlisted string into UNKNOWN__.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class ArtRatioType(val rawValue: String) {
    r13x5("r13x5"),
    r16x9("r16x9"),
    r19x5("r19x5"),
    r21x9("r21x9"),
    r42x9("r42x9"),
    r4x3("r4x3"),
    r7x10("r7x10"),
    r7x6("r7x6"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        /**
         * Holds the schema type name and its eight values, leaving out UNKNOWN__, which is the
         * client's fallback and not a schema value.
         */
        private val apolloType = EnumType("ArtRatioType", listOf("r13x5", "r16x9", "r19x5", "r21x9", "r42x9",
            "r4x3", "r7x10", "r7x6"))

        /**
         * A linear scan in declaration order; "r16x10" matches no entry and yields UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): ArtRatioType {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
