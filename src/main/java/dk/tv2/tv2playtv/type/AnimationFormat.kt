/*
 * Maps the schema's AnimationFormat strings to Kotlin constants; any string that is not listed
 * becomes UNKNOWN__.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class AnimationFormat(val rawValue: String) {
    JSON("JSON"),
    WEBP("WEBP"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("AnimationFormat", listOf("JSON", "WEBP"))

        /**
         * Matching is exact and case-sensitive, so "json" returns UNKNOWN__.
         */
        fun fromRawValue(rawValue: String): AnimationFormat {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
