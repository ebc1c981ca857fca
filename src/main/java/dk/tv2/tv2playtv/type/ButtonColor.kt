/*
 * Converts ButtonColor strings from the GraphQL schema into constants. Lookup goes through
 * fromRawValue, which never throws and returns UNKNOWN__ for any string outside the five listed
 * values.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class ButtonColor(val rawValue: String) {
    PRIMARY_DEFAULT("PRIMARY_DEFAULT"),
    PRIMARY_GREEN("PRIMARY_GREEN"),
    PRIMARY_RED("PRIMARY_RED"),
    SECONDARY("SECONDARY"),
    TERTIARY("TERTIARY"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("ButtonColor", listOf("PRIMARY_DEFAULT", "PRIMARY_GREEN",
            "PRIMARY_RED", "SECONDARY", "TERTIARY"))

        /**
         * For example, "PRIMARY_BLUE" finds no rawValue and so returns UNKNOWN__, and
         * "primary_red" fails too because matching is case-sensitive.
         */
        fun fromRawValue(rawValue: String): ButtonColor {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
