/*
 * Maps the schema's Icon strings to constants; fromRawValue returns UNKNOWN__ for any icon name it
 * does not list.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class Icon(val rawValue: String) {
    PLAY("PLAY"),
    HEART("HEART"),
    ARROW_DOWN("ARROW_DOWN"),
    DOWNLOAD("DOWNLOAD"),
    SHARE("SHARE"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        private val apolloType = EnumType("Icon", listOf("PLAY", "HEART", "ARROW_DOWN", "DOWNLOAD",
            "SHARE"))

        /**
         * Exact match only: "Play" or "ARROW_UP" both give UNKNOWN__, while "PLAY" gives PLAY.
         */
        fun fromRawValue(rawValue: String): Icon {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
