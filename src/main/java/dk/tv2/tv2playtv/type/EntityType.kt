/*
 * Converts the schema's EntityType strings into six known constants plus UNKNOWN__, and parsing
 * through fromRawValue never fails on new or misspelled values.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class EntityType(val rawValue: String) {
    BROADCAST("BROADCAST"),
    EPISODE("EPISODE"),
    EVENT("EVENT"),
    MOVIE("MOVIE"),
    PROGRAM("PROGRAM"),
    SERIES("SERIES"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("EntityType", listOf("BROADCAST", "EPISODE", "EVENT",
            "MOVIE", "PROGRAM", "SERIES"))

        /**
         * Searches in declaration order; with unique raw values, at most one entry can match, and
         * "SEASON" falls back to UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): EntityType {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
