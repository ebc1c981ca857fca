/*
 * Maps DetailsPageTopInfoImageType strings to constants, so callers can branch on CONTENT_PROVIDER
 * or AGE_RESTRICTION and treat anything else as UNKNOWN__.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class DetailsPageTopInfoImageType(val rawValue: String) {
    CONTENT_PROVIDER("CONTENT_PROVIDER"),
    AGE_RESTRICTION("AGE_RESTRICTION"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("DetailsPageTopInfoImageType", listOf("CONTENT_PROVIDER",
            "AGE_RESTRICTION"))

        /**
         * Returns the first entry whose rawValue equals the input; an empty or unlisted string
         * gives UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): DetailsPageTopInfoImageType {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
