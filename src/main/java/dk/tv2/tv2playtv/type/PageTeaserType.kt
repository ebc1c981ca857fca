/*
 * Maps PageTeaserType strings to three known teaser kinds, with fromRawValue returning UNKNOWN__
 * for values the enum does not list.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class PageTeaserType(val rawValue: String) {
    CATEGORY("CATEGORY"),
    CHANNEL("CHANNEL"),
    FOCUS_PAGE("FOCUS_PAGE"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("PageTeaserType", listOf("CATEGORY", "CHANNEL", "FOCUS_PAGE"))

        /**
         * A linear scan over the entries; "CHANNEL" returns CHANNEL, and "PROGRAM" returns
         * UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): PageTeaserType {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
