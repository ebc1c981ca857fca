/*
 * Maps the schema's lower-case SortType strings to alphabetical, newest or popular, and any other
 * string to UNKNOWN__.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class SortType(val rawValue: String) {
    alphabetical("alphabetical"),
    newest("newest"),
    popular("popular"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("SortType", listOf("alphabetical", "newest", "popular"))

        /**
         * Exact match, so "Newest" or "oldest" both return UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): SortType {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
