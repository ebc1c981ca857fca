/*
 * Mirrors the DetailsPageReferenceTypeInput schema enum, ID or WEB_REF, and resolves incoming
 * strings through fromRawValue, which falls back to UNKNOWN__.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class DetailsPageReferenceTypeInput(val rawValue: String) {
    ID("ID"),
    WEB_REF("WEB_REF"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("DetailsPageReferenceTypeInput", listOf("ID", "WEB_REF"))

        /**
         * "web_ref" in lower case yields UNKNOWN__ because the comparison is exact.
         */
        fun fromRawValue(rawValue: String): DetailsPageReferenceTypeInput {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
