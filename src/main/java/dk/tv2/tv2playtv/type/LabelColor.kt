/*
 * Maps LabelColor strings to SAND or SKY, and any other string to UNKNOWN__.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class LabelColor(val rawValue: String) {
    SAND("SAND"),
    SKY("SKY"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("LabelColor", listOf("SAND", "SKY"))

        /**
         * Case-sensitive, so "sky" returns UNKNOWN__ rather than SKY.
         */
        fun fromRawValue(rawValue: String): LabelColor {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
