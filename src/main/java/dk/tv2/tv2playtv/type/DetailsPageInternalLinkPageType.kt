/*
 * Represents the schema's DetailsPageInternalLinkPageType as two known page kinds plus UNKNOWN__,
 * the value that fromRawValue returns for anything it cannot match.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class DetailsPageInternalLinkPageType(val rawValue: String) {
    DETAILS("DETAILS"),
    PLAYBACK("PLAYBACK"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("DetailsPageInternalLinkPageType", listOf("DETAILS",
            "PLAYBACK"))

        /**
         * Compares against each rawValue, so "UNKNOWN__" itself also returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): DetailsPageInternalLinkPageType {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
